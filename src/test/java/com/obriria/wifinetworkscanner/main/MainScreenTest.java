package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkCapabilities;

import java.util.ArrayList;
import java.util.Arrays;

import model.DeviceInfo;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
    }

    private static void saveList(DeviceInfo... devices) {
        new PreferenceStore(TestSupport.app()).saveDeviceList("TestNet", new ArrayList<>(Arrays.asList(devices)));
    }

    private static MainActivity open() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("main list", 5_000, () -> MainActivity.deviceAdapter != null);
        return activity;
    }

    /** Opens the page without a scan on a saved list of this phone and one other device, drawn. */
    private static MainActivity openSavedPair() {
        TestSupport.wifiOff();
        saveList(TestSupport.device("TestNet", "127.0.0.1", 0), TestSupport.device("TestNet", "127.0.0.7", 2));
        MainActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.await("rows", 5_000, () -> list.getChildCount() == 2);
        return activity;
    }

    @Test
    public void opensWithTheSavedListThenScansAndTheButtonStopsIt() {
        saveList(TestSupport.device("TestNet", "127.0.0.1", 0), TestSupport.device("TestNet", "127.0.0.7", 2));
        MainActivity activity = open();
        assertEquals("TestNet", activity.getSupportActionBar().getSubtitle());
        assertEquals(2, MainActivity.deviceAdapter.getItemCount());
        assertEquals("2 devices", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        assertTrue("the scan started by itself", MainActivity.viewModel.isLoading());

        activity.findViewById(R.id.ivRefresh).performClick();
        assertFalse(MainActivity.viewModel.isLoading());
        TestSupport.await("scan end", 120_000, () -> Boolean.TRUE.equals(MainActivity.scanState.scanFinished.getValueOrDefault()));
    }

    @Test
    public void rowsShowTheDeviceAndOpenItsDetails() {
        TestSupport.wifiOff();
        DeviceInfo gateway = TestSupport.device("TestNet", "127.0.0.254", 1);
        gateway.iconType = 4;
        gateway.dns1 = "127.0.0.53";
        gateway.host = "router.lan";
        DeviceInfo other = TestSupport.device("TestNet", "127.0.0.7", 2);
        saveList(gateway, other);
        PreferenceStore.getPrefs(TestSupport.app()).edit().putBoolean("show_host_name", true).apply();
        MainActivity activity = open();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        TestSupport.await("rows", 5_000, () -> list.getChildCount() == 2);

        View first = list.getChildAt(0);
        assertEquals("127.0.0.254", ((TextView) first.findViewById(R.id.tvName)).getText().toString());
        assertEquals("router.lan", ((TextView) first.findViewById(R.id.tvHostName)).getText().toString());
        assertEquals("Msk 255.255.255.0", ((TextView) first.findViewById(R.id.tvMask)).getText().toString());
        assertEquals(View.VISIBLE, first.findViewById(R.id.tvDns1).getVisibility());
        View second = list.getChildAt(1);
        assertEquals(View.GONE, second.findViewById(R.id.tvDns1).getVisibility());
        assertEquals("Unknown host name", ((TextView) second.findViewById(R.id.tvHostName)).getText().toString());

        second.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), opened.getComponent().getClassName());
        DeviceInfo sent = opened.getParcelableExtra("device_object");
        assertNotNull(sent);
        assertEquals("127.0.0.7", sent.ip);

        // The details screen hands the device back with another icon: the row and the saved list take it.
        sent.iconType = 11;
        shadowOf(activity).receiveResult(opened, Activity.RESULT_OK, new Intent().putExtra("device_object", sent));
        TestSupport.await("icon", 5_000, () -> ((DeviceInfo) MainActivity.deviceAdapter.items.get(1)).iconType == 11);
        assertEquals(11, new PreferenceStore(activity).getDeviceList("TestNet").get(1).iconType);
    }

    @Test
    public void longPressDeletesTheDeviceFromTheListAndTheSavedList() {
        MainActivity activity = openSavedPair();
        RecyclerView list = activity.findViewById(R.id.recyclerView);

        list.getChildAt(1).performLongClick();
        TestSupport.clickDialogButton(activity, "delete_device", R.id.mbCancel);
        assertEquals(2, MainActivity.deviceAdapter.getItemCount());
        list.getChildAt(1).performLongClick();
        TestSupport.clickDialogButton(activity, "delete_device", R.id.mbOk);
        assertEquals(1, MainActivity.deviceAdapter.getItemCount());
        assertEquals(1, new PreferenceStore(activity).getDeviceList("TestNet").size());
        assertEquals("127.0.0.1", new PreferenceStore(activity).getDeviceList("TestNet").get(0).ip);

        // Deleting the last one leaves an empty saved list, not the old one.
        TestSupport.await("row", 5_000, () -> list.getChildCount() == 1);
        list.getChildAt(0).performLongClick();
        TestSupport.clickDialogButton(activity, "delete_device", R.id.mbOk);
        assertTrue(new PreferenceStore(activity).getDeviceList("TestNet").isEmpty());
    }

    @Test
    public void searchFiltersAndTheMenuReloadsTheList() {
        MainActivity activity = openSavedPair();
        MainActivity.searchView.setQuery("127.0.0.7", false);
        TestSupport.await("filtered", 5_000, () -> MainActivity.deviceAdapter.getItemCount() == 1);
        assertEquals("127.0.0.7", ((DeviceInfo) MainActivity.deviceAdapter.items.get(0)).ip);

        shadowOf(activity).clickMenuItem(R.id.action_refresh);
        TestSupport.await("reloaded", 5_000, () -> MainActivity.deviceAdapter.getItemCount() == 2);
    }

    @Test
    public void settingsResultsReloadOrRecreateTheList() {
        MainActivity activity = openSavedPair();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.llCompactView).getVisibility());

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        Intent settings = shadowOf(activity).getNextStartedActivity();
        PreferenceStore.getPrefs(activity).edit().putBoolean("compact_mode", true).apply();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("reload_data_type", 0));
        TestSupport.await("compact rows", 5_000, () -> list.getChildAt(0).findViewById(R.id.llCompactView).getVisibility() == View.GONE);

        shadowOf(activity).clickMenuItem(R.id.action_settings);
        settings = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("reload_data", true));
        ArrayList<DeviceInfo> kept = activity.getIntent().getParcelableArrayListExtra("retain_list");
        assertEquals(2, kept.size());
    }

    @Test
    public void theVpnNoticeCanBeClosedForGood() {
        TestSupport.wifiOff();
        ConnectivityManager manager = (ConnectivityManager) TestSupport.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addTransportType(NetworkCapabilities.TRANSPORT_VPN);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        MainActivity activity = open();
        View notice = activity.findViewById(R.id.vpnInfoLayout);
        assertEquals(View.VISIBLE, notice.getVisibility());

        activity.findViewById(R.id.ivVpnClose).performClick();
        assertEquals(View.GONE, notice.getVisibility());
        assertFalse(PreferenceStore.getPrefs(activity).getBoolean("vpn_info", true));
    }
}
