package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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
    }
}
