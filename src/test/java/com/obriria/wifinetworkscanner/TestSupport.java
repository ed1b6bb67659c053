package com.obriria.wifinetworkscanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.location.LocationManager;
import android.net.DhcpInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.obriria.wifinetworkscanner.main.MainActivity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.function.BooleanSupplier;

import adstore.AdManager;
import ads.AdUtils;
import app.playbilling.StoreBillingClient;
import com.obriria.housead.AdHouse;
import limits.AdLimits;
import broadcast.SearchBroadcastReceiver;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

/** Shared set-up for the app's Robolectric tests. */
public final class TestSupport {

    private TestSupport() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A closed port on this machine: the house-ad list is never fetched from outside. */
    public static final String NO_ADS_URL = "http://127.0.0.1:1/ads.json";

    /**
     * Forgets what the app keeps in statics, which would outlive one test's application, and
     * points the house-ad list at this machine.
     */
    public static void resetStatics() {
        System.setProperty("housead.url", NO_ADS_URL);
        AdUtils.interstitialAd = null;
        AdUtils.isAdLoading = false;
        AdUtils.isInterstitialShowing = false;
        AdUtils.lastInterstitialTime = 0;
        AdLimits.bannerLimit = 0;
        AdLimits.interstitialLimit = 0;
        AdLimits.loadLimit = 0;
        AdHouse.mOnAdResultListener = null;
        AdManager.shownAd = null;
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

    /** Turns Wi-Fi off, so that opening MainActivity shows the saved list without scanning. */
    public static void wifiOff() {
        ((WifiManager) app().getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(false);
    }

    /** A device of network ssid at ip; role 0 is this phone, 1 the gateway, 2 any other device. */
    public static DeviceInfo device(String ssid, String ip, int role) {
        DeviceInfo device = new DeviceInfo();
        device.ssid = ssid;
        device.ip = ip;
        device.deviceType = role;
        device.gateway = "127.0.0.254";
        device.mask = "255.255.255.0";
        return device;
    }

    /** Stops a running scan with the scan button, as a user would, and waits until it has ended. */
    public static void stopScan(MainActivity activity) {
        if (MainActivity.viewModel != null && MainActivity.viewModel.isLoading()) {
            activity.findViewById(R.id.ivRefresh).performClick();
            await("scan end", 120_000, () -> MainActivity.scanState.scanFinished.getValueOrDefault().equals(Boolean.TRUE));
        }
    }

    /** Lets the package manager find an activity for intents with this action (a system screen). */
    public static void addSystemScreen(String action) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = "com.android.settings";
        info.activityInfo.name = action;
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(action), info);
    }

    /** Waits for the dialog shown under tag and clicks its button buttonId. */
    public static void clickDialogButton(FragmentActivity activity, String tag, int buttonId) {
        await("dialog " + tag, 5_000, () -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        dialog.getDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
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
