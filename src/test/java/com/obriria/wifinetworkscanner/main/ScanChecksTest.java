package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** What the scan button asks for before it scans: Wi-Fi, location, location access. */
@RunWith(RobolectricTestRunner.class)
public class ScanChecksTest {

    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
    }

    @Test
    public void wifiOffAsksToTurnItOnAndLocationOffAsksToTurnItOn() {
        TestSupport.allowLocation();
        TestSupport.wifiOff();
        TestSupport.addSystemScreen(Settings.ACTION_WIFI_SETTINGS);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("main list", 5_000, () -> MainActivity.deviceAdapter != null);

        activity.findViewById(R.id.ivRefresh).performClick();
        TestSupport.clickDialogButton(activity, "dialog_wifi_enable", R.id.mbOk);
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(false);
        activity.findViewById(R.id.ivRefresh).performClick();
        TestSupport.clickDialogButton(activity, "dialog_gps_enabled", R.id.mbOk);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutLocationAccessItAsksAndScansOnceGranted() {
        shadowOf((LocationManager) TestSupport.app().getSystemService(Context.LOCATION_SERVICE)).setLocationEnabled(true);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.clickDialogButton(activity, "dialog_gps_enabled", R.id.mbOk);
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(LOCATION, request.requestedPermissions);

        TestSupport.allowLocation();
        activity.onRequestPermissionsResult(request.requestCode, LOCATION,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        TestSupport.await("main list", 5_000, () -> MainActivity.deviceAdapter != null);
        assertTrue("the scan started", MainActivity.viewModel.isLoading());
        TestSupport.stopScan(activity);
    }
}
