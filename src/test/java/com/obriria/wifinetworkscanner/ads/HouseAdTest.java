package com.obriria.wifinetworkscanner.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.dbdevices.DbDevicesActivity;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import activities.AdActivity;
import adstore.AdManager;
import ads.AdUtils;
import files.AdFileUtils;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import search.HouseAdPreferences;

/** Device taps counted for interstitials, and the house ad shown past the limits. */
@RunWith(RobolectricTestRunner.class)
public class HouseAdTest {
    private static final String LIST = "[{\"appPackage\":\"com.example.other\",\"appName\":\"Other App\",\"appIcon\":\"other.png\"}]";
    private HttpServer server;

    @Before
    public void setUp() throws IOException {
        AdTestSupport.setUp();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        serve("/ads/list.json", LIST);
        serve("/ads/broken.json", "[{\"appPackage\":");
        serve("/ads/icons/other.png", "icon");
        server.start();
        System.setProperty("housead.url", "http://127.0.0.1:" + server.getAddress().getPort() + "/ads/list.json");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private void serve(String path, String body) {
        server.createContext(path, exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
    }

    /**
     * From the main screen: the saved network's row opens its devices, the device at index is
     * tapped (which opens its details), then the saved devices close and the main screen is
     * back.
     */
    private static void tapSavedDevice(ActivityController<MainActivity> main, int index) {
        MainActivity activity = main.get();
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        RecyclerView networks = activity.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MainActivity.DeviceScreen).findFirst().get()
                .getView().findViewById(R.id.recyclerView);
        TestSupport.await("network row", 5_000, () -> networks.findViewHolderForAdapterPosition(0) != null);
        networks.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(DbDevicesActivity.class.getName(), open.getComponent().getClassName());
        main.pause().stop();
        ActivityController<DbDevicesActivity> saved = Robolectric.buildActivity(DbDevicesActivity.class, open).setup();
        RecyclerView devices = saved.get().binding.recyclerView;
        TestSupport.await("saved devices", 5_000, () -> devices.findViewHolderForAdapterPosition(index) != null);
        devices.findViewHolderForAdapterPosition(index).itemView.performClick();
        Intent details = shadowOf(saved.get()).getNextStartedActivity();
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        TestSupport.await("interstitial answer", 5_000, () -> !AdUtils.isAdLoading);
        // A load that found no fill leaves no interstitial marked as showing.
        assertFalse(AdUtils.isInterstitialShowing);
        saved.pause().stop().destroy();
        main.restart().resume();
    }

    /** A new day's download that brings a broken list, or none when offline, keeps the saved ads. */
    @Test
    public void aFailedDownloadKeepsTheSavedAds() {
        String port = "http://127.0.0.1:" + server.getAddress().getPort();
        for (String url : new String[]{port + "/ads/broken.json", TestSupport.NO_ADS_URL}) {
            AdTestSupport.setUp();
            System.setProperty("housead.url", url);
            HouseAdPreferences.getPreferences(TestSupport.app()).edit().putString("ha_json_ads", LIST)
                    .putInt("ha_day_of_month", 0).commit();
            ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
            AdTestSupport.awaitAds();
            assertEquals(url, LIST, HouseAdPreferences.getPreferences(TestSupport.app()).getString("ha_json_ads", ""));
            assertEquals(url, "Other App", AdManager.getAd(main.get()).appName);
            main.pause().stop().destroy();
        }
    }

    @Test
    public void secondDeviceTapShowsTheHouseAdOnReturn() {
        // What the system does at process start (Robolectric does not): it creates the provider
        // that starts the process lifecycle, by which maybeShowInterstitial tells the app is in
        // the foreground.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.obriria.wifinetworkscanner.lifecycle-process");
        NetworkRepository repository = new NetworkRepository(TestSupport.app());
        for (int i = 1; i <= 2; i++) {
            DeviceInfo device = new DeviceInfo();
            device.ssid = "TestNet";
            device.ip = "127.0.0." + (10 + i);
            device.name = "Device " + i;
            repository.insertDevice(device);
        }
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = main.get();
        AdTestSupport.awaitAds();
        // The ad list and its icon came from the house-ad server.
        assertTrue(new File(AdFileUtils.getIconsDir(activity), "other.png").exists());

        tapSavedDevice(main, 0);
        assertEquals(1, AdTestSupport.prefs().getInt("user_activity_counter", 0));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The second tap asks for an interstitial, which finds no fill: the house ad shows.
        tapSavedDevice(main, 1);
        assertEquals(2, AdTestSupport.prefs().getInt("user_activity_counter", 0));
        Intent shown = shadowOf(activity).getNextStartedActivity();
        assertNotNull(shown);
        assertEquals(AdActivity.class.getName(), shown.getComponent().getClassName());

        ActivityController<AdActivity> ad = Robolectric.buildActivity(AdActivity.class, shown).setup();
        assertEquals("Other App", ((TextView) ad.get().findViewById(R.id.tvAdAppName)).getText().toString());
        ad.get().findViewById(R.id.btnAdClose).performClick();
        ad.pause().stop().destroy();
        // Closing it starts the count again.
        assertEquals(0, AdTestSupport.prefs().getInt("user_activity_counter", -1));
        main.pause().stop().destroy();
    }
}
