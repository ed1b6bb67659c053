package com.obriria.wifinetworkscanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import com.obriria.wifinetworkscanner.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import app.playbilling.StoreBillingClient;
import broadcast.SearchBroadcastReceiver;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

/** Shared set-up for the app's Robolectric tests. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Forgets what the app keeps in statics, which would outlive one test's application. */
    public static void resetStatics() {
        PreferenceStore.sharedPrefs = null;
        NetworkRepository.instance = null;
        MainActivity.networkInfo = null;
        MainActivity.deviceAdapter = null;
        MainActivity.networkAdapter = null;
        MainActivity.viewModel = null;
        MainActivity.scanState = null;
        MainActivity.searchView = null;
        MainActivity.locationDialog = null;
        MainActivity.billing = null;
        SearchBroadcastReceiver.searching = false;
        StoreBillingClient.ownedPurchases.clear();
    }

    /** Location permission granted and location switched on. */
    public static void allowLocation() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setLocationEnabled(true);
    }

    /**
     * Wi-Fi on and connected to ssid, with this phone at ip and the gateway at gateway (both
     * dotted IPv4, /24).
     */
    public static void connectWifi(String ssid, String ip, String gateway) {
        WifiManager wifiManager = (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
        wifiManager.setWifiEnabled(true);
        WifiInfo wifiInfo = ShadowWifiInfo.newInstance();
        shadowOf(wifiInfo).setSSID(ssid);
        shadowOf(wifiManager).setConnectionInfo(wifiInfo);
        DhcpInfo dhcpInfo = new DhcpInfo();
        dhcpInfo.ipAddress = packed(ip);
        dhcpInfo.gateway = packed(gateway);
        dhcpInfo.netmask = packed("255.255.255.0");
        dhcpInfo.dns1 = packed(gateway);
        dhcpInfo.serverAddress = packed(gateway);
        shadowOf(wifiManager).setDhcpInfo(dhcpInfo);
    }

    /** DhcpInfo's little-endian form of a dotted IPv4 address. */
    public static int packed(String ip) {
        String[] parts = ip.split("\\.");
        int value = 0;
        for (int i = 3; i >= 0; i--) {
            value = (value << 8) | Integer.parseInt(parts[i]);
        }
        return value;
    }

    /** Runs the main looper until condition holds, failing after timeoutMillis. */
    public static void await(String what, long timeoutMillis, BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < deadline);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
