package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obriria.wifinetworkscanner.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
    }

    @Test
    public void openingScansTheNetwork() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("scan end", 180_000, () -> MainActivity.scanState.scanFinished.getValueOrDefault().equals(Boolean.TRUE));
        assertEquals("TestNet", activity.getSupportActionBar().getSubtitle());
        int found = MainActivity.deviceAdapter.items.size();
        assertTrue("found " + found, found >= 200);
        DeviceInfo self = (DeviceInfo) MainActivity.deviceAdapter.items.get(0);
        assertEquals("127.0.0.1", self.ip);
    }
}
