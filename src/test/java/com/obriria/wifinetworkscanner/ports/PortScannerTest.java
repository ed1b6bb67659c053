package com.obriria.wifinetworkscanner.ports;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.devicedetails.DetailsScreens;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import app.portscan.PortScanAdapter;
import settings.PreferenceStore;

@RunWith(RobolectricTestRunner.class)
public class PortScannerTest {

    private ServerSocket server;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        DetailsScreens.savedNetwork();
    }

    @After
    public void tearDown() throws IOException {
        if (server != null) {
            server.close();
        }
    }

    /** The details screen of the saved device at 127.0.0.1, and its port scanner. */
    private static PortScannerActivity openScanner() {
        DeviceDetailsActivity details = new DetailsScreens().openDetails();
        details.binding.portsButton.performClick();
        Intent opened = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(PortScannerActivity.class, DetailsScreens.delivered(opened)).setup().get();
    }

    @Test
    public void showsTheNameAndListsTheOpenPortOnly() throws IOException {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putBoolean("show_host_name", true).apply();
        // 1024, the last port scanned, is the one a test may open without privileges.
        int open = PortScannerActivity.LAST_PORT;
        server = new ServerSocket(open, 50, InetAddress.getLoopbackAddress());
        int closed = open - 1;
        assertFalse(accepts(closed));

        PortScannerActivity scanner = openScanner();
        TestSupport.await("name", 5_000, () -> scanner.binding.nameText.getText().toString().equals("Living room box"));
        TestSupport.await("scan end", 60_000, () -> scanner.binding.progressText.getText().toString().equals("100%"));
        PortScanAdapter adapter = (PortScanAdapter) scanner.binding.adapter;
        assertTrue(adapter.ports.contains(open));
        assertFalse(adapter.ports.contains(closed));
        assertEquals(adapter.ports.size(), scanner.binding.recyclerView.getAdapter().getItemCount());
    }

    @Test
    public void hidesTheNameWhenTheSettingsShowNeither() {
        PortScannerActivity scanner = openScanner();
        TestSupport.await("name hidden", 5_000, () -> scanner.binding.nameText.getVisibility() == View.GONE);
    }

    private static boolean accepts(int port) {
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 1_000);
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
