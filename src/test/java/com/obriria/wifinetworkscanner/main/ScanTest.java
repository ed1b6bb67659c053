package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.widget.TextView;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

/** The scan of the current network: what it finds, what it saves, and when it stops. */
@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
    }

    @Test
    public void scanFindsTheAnsweringHostsShowsThemAndSavesThem() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("scan end", 180_000, () -> Boolean.TRUE.equals(MainActivity.scanState.scanFinished.getValueOrDefault()));

        int found = MainActivity.deviceAdapter.items.size();
        assertTrue("every loopback address answers: " + found, found >= 250);
        DeviceInfo self = (DeviceInfo) MainActivity.deviceAdapter.items.get(0);
        assertEquals("127.0.0.1", self.ip);
        assertEquals(0, self.deviceType);
        assertEquals("TestNet", self.ssid);
        assertEquals(found + " devices", ((TextView) activity.findViewById(R.id.tvCount)).getText().toString());
        // An address that no lookup names keeps no host, not its own address as one.
        for (Object item : MainActivity.deviceAdapter.items) {
            assertNotEquals(((DeviceInfo) item).ip, ((DeviceInfo) item).host);
        }
        assertEquals(found, new PreferenceStore(activity).getDeviceList("TestNet").size());
        assertEquals(found, new NetworkRepository(activity).getDevicesForSsid("TestNet").size());
        assertEquals("127.0.0.", PreferenceStore.getPrefs(activity).getString("last_ip", ""));
        assertFalse(MainActivity.viewModel.isLoading());

        // The scanned list is searched, unnamed devices included.
        long matching = MainActivity.deviceAdapter.items.stream().filter(d -> ((DeviceInfo) d).ip.contains("127.0.0.25")).count();
        MainActivity.searchView.setQuery("127.0.0.25", false);
        TestSupport.await("searched", 10_000, () -> MainActivity.deviceAdapter.getItemCount() == matching);
    }

    @Test
    public void aChangeOfNetworkStopsTheScan() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("scan start", 5_000, () -> MainActivity.viewModel.isLoading());
        TestSupport.connectWifi("OtherNet", "127.0.0.1", "127.0.0.254");
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(manager).getNetworkCallbacks()) {
            callback.onAvailable(manager.getActiveNetwork());
        }
        TestSupport.await("scan stop", 5_000, () -> !MainActivity.viewModel.isLoading());
        TestSupport.await("scan end", 120_000, () -> Boolean.TRUE.equals(MainActivity.scanState.scanFinished.getValueOrDefault()));
        assertTrue("stopped early: " + MainActivity.deviceAdapter.items.size(), MainActivity.deviceAdapter.items.size() < 250);
    }
}
