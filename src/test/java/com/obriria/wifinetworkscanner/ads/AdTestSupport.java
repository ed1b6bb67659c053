package com.obriria.wifinetworkscanner.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import settings.PreferenceStore;

/** Set-up shared by the ad, consent and billing tests. */
final class AdTestSupport {

    /** Where AdHouse reads its list when a test serves none: a closed loopback port. */
    private AdTestSupport() {
    }

    /**
     * The ads' statics (which outlive one test's application), a fresh install (Robolectric
     * reports first-install time 0, which would make the app years old and its limits those of
     * an old install), an internet connection, and no house-ad server.
     */
    static void setUp() {
        TestSupport.resetStatics();
        installedDaysAgo(0);
        ConnectivityManager manager = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    static void installedDaysAgo(int days) {
        shadowOf(TestSupport.app().getPackageManager()).getInternalMutablePackageInfo(TestSupport.app().getPackageName())
                .firstInstallTime = System.currentTimeMillis() - days * 86_400_000L;
    }

    static SharedPreferences prefs() {
        return PreferenceStore.getPrefs(TestSupport.app());
    }

    /**
     * Waits for MainActivity's ad chain to end with the ads started: the purchase check, the
     * counters, consent and then the ads core and house ads (AdTask 1 clears adsAllowed after
     * them).
     */
    static void awaitAds() {
        TestSupport.await("ad chain", 20_000, () -> prefs().getBoolean("can_request_ads", false)
                && Boolean.FALSE.equals(MainActivity.viewModel.adsAllowed.getValueOrDefault()));
    }
}
