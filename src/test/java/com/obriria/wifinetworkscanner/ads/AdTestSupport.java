package com.obriria.wifinetworkscanner.ads;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.obriria.housead.AdHouse;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.robolectric.shadows.ShadowNetworkCapabilities;

import ads.AdUtils;
import adstore.AdManager;
import limits.AdLimits;
import settings.PreferenceStore;

/** Set-up shared by the ad, consent and billing tests. */
final class AdTestSupport {

    /** Where AdHouse reads its list when a test serves none: a closed loopback port. */
    static final String NO_ADS_URL = "http://127.0.0.1:1/ads.json";

    private AdTestSupport() {
    }

    /**
     * The ads' statics (which outlive one test's application), a fresh install (Robolectric
     * reports first-install time 0, which would make the app years old and its limits those of
     * an old install), an internet connection, and no house-ad server.
     */
    static void setUp() {
        TestSupport.resetStatics();
        AdUtils.interstitialAd = null;
        AdUtils.isAdLoading = false;
        AdUtils.isInterstitialShowing = false;
        AdUtils.lastInterstitialTime = 0;
        AdLimits.bannerLimit = 0;
        AdLimits.interstitialLimit = 0;
        AdLimits.loadLimit = 0;
        AdHouse.mOnAdResultListener = null;
        AdManager.shownAd = null;
        installedDaysAgo(0);
        ConnectivityManager manager = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        System.setProperty("housead.url", NO_ADS_URL);
    }

    static void tearDown() {
        System.clearProperty("housead.url");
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
