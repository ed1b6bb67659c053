package com.obriria.wifinetworkscanner.dbdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.devicelist.DeviceListHolder;
import app.dialog.DeleteDbDeviceDialog;
import app.dialog.SortDeviceDialog;
import app.netinfo.DeviceNameResolver;
import model.DeviceInfo;
import model.NetworkGroup;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;
import vendorlookup.VendorLookupServer;

/** The saved devices of one network, opened from the networks page of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class DbDevicesTest {

    private MainActivity main;
    private Intent opened;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
    }

    /** Saves a device of ssid in the database under the given name (as the details screen names it). */
    private static void save(String ssid, String name, String ip, String host, int role) {
        DeviceInfo device = new DeviceInfo();
        device.ssid = ssid;
        device.ip = ip;
        device.host = host;
        device.deviceType = role;
        device.mask = "255.255.255.0";
        device.gateway = "192.168.1.1";
        device.dns1 = "192.168.1.1";
        device.dns2 = "9.9.9.9";
        new NetworkRepository(TestSupport.app()).insertDevice(device);
        new DeviceNameResolver(TestSupport.app(), device).cacheName(name);
    }

    private static void setPref(String key, boolean value) {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putBoolean(key, value).commit();
    }

    /** Starts MainActivity, goes to the networks page and taps the row of ssid. */
    private DbDevicesActivity openFromNetworksPage(String ssid) {
        if (main == null) {
            main = Robolectric.buildActivity(MainActivity.class).setup().get();
        }
        ViewPager2 pager = main.findViewById(R.id.viewPager);
        pager.setCurrentItem(1, false);
        RecyclerView networks = null;
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainActivity.DeviceScreen) {
                networks = fragment.requireView().findViewById(R.id.recyclerView);
            }
        }
        RecyclerView list = networks;
        TestSupport.await("network " + ssid + " listed", 10_000, () -> networkRow(list, ssid) != null);
        networkRow(list, ssid).performClick();
        opened = shadowOf(main).getNextStartedActivityForResult().intent;
        DbDevicesActivity screen = Robolectric.buildActivity(DbDevicesActivity.class, opened).setup().get();
        TestSupport.await("saved devices loaded", 10_000,
                () -> screen.binding.progressBar.getVisibility() == View.GONE && screen.adapter.getItemCount() > 0);
        return screen;
    }

    private static View networkRow(RecyclerView networks, String ssid) {
        for (int i = 0; i < MainActivity.networkAdapter.items.size(); i++) {
            if (((NetworkGroup) MainActivity.networkAdapter.items.get(i)).ssid.equals(ssid)) {
                RecyclerView.ViewHolder holder = networks.findViewHolderForAdapterPosition(i);
                return holder == null ? null : holder.itemView;
            }
        }
        return null;
    }

    private static NetworkGroup network(String ssid) {
        for (Object item : MainActivity.networkAdapter.items) {
            if (((NetworkGroup) item).ssid.equals(ssid)) {
                return (NetworkGroup) item;
            }
        }
        return null;
    }

    private static DeviceListHolder row(DbDevicesActivity screen, int position) {
        RecyclerView rows = screen.binding.recyclerView;
        rows.scrollToPosition(position);
        TestSupport.await("row " + position, 5_000, () -> rows.findViewHolderForAdapterPosition(position) != null);
        return (DeviceListHolder) rows.findViewHolderForAdapterPosition(position);
    }

    private static List<String> ips(DbDevicesActivity screen) {
        List<String> ips = new ArrayList<>();
        for (Object item : screen.adapter.items) {
            ips.add(((DeviceInfo) item).ip);
        }
        return ips;
    }

    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    private static int color(DbDevicesActivity screen, int colorRes) {
        return screen.getResources().getColor(colorRes, screen.getTheme());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void clickMenu(DbDevicesActivity screen, int id) {
        screen.binding.toolbar.getMenu().performIdentifierAction(id, 0);
        idle();
    }

    @Test
    public void listsTheScannedNetworksSavedDevicesWithOnlineOnesFirst() {
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
        setPref("show_vendor", true);
        setPref("show_host_name", true);
        save("TestNet", "Old router", "192.0.2.1", "", 1);
        save("TestNet", "Printer", "192.0.2.7", "printer.lan", 2);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("scan end", 180_000, () -> MainActivity.scanState.scanFinished.getValueOrDefault().equals(Boolean.TRUE));

        DbDevicesActivity screen = openFromNetworksPage("TestNet");
        assertEquals("TestNet", screen.binding.toolbar.getTitle().toString());
        int count = screen.adapter.getItemCount();
        assertEquals(new NetworkRepository(screen).getDevicesForSsid("TestNet").size(), count);
        // A device is online when the current scan (the main list) holds it; the saved order 0
        // puts online devices first. The saved devices the scan did not see are offline.
        int online = 0;
        for (Object item : screen.adapter.items) {
            DeviceInfo device = (DeviceInfo) item;
            assertEquals(device.ip, MainActivity.deviceAdapter.containsDevice(device), device.online);
            if (device.online) {
                assertEquals(device.ip + " after an offline one", online, screen.adapter.items.indexOf(device));
                online++;
            }
        }
        assertTrue(online > 0);
        DeviceListHolder first = row(screen, 0);
        assertEquals(color(screen, R.color.green_status_bar), first.binding.tvName.getCurrentTextColor());

        int printerAt = ips(screen).indexOf("192.0.2.7");
        int routerAt = ips(screen).indexOf("192.0.2.1");
        assertTrue(printerAt >= online && routerAt >= online);
        DeviceListHolder printer = row(screen, printerAt);
        TestSupport.await("printer name", 5_000, () -> printer.binding.tvName.getText().toString().equals("Printer"));
        assertEquals(color(screen, R.color.black_background), printer.binding.tvName.getCurrentTextColor());
        assertEquals("Ip 192.0.2.7", printer.binding.tvIp.getText().toString());
        assertEquals("printer.lan", printer.binding.tvHostName.getText().toString());
        assertEquals("Gw 192.168.1.1", printer.binding.tvGateWay.getText().toString());
        assertEquals("Msk 255.255.255.0", printer.binding.tvMask.getText().toString());
        assertEquals(View.GONE, printer.binding.tvDns1.getVisibility());
        assertNotNull(printer.binding.ivIcon.getDrawable());

        DeviceListHolder router = row(screen, routerAt);
        TestSupport.await("router name", 5_000, () -> router.binding.tvName.getText().toString().equals("Old router"));
        assertEquals(screen.getString(R.string.unknown_host_name), router.binding.tvHostName.getText().toString());
        assertEquals("Dns1 192.168.1.1", router.binding.tvDns1.getText().toString());
        assertEquals("Dns2 9.9.9.9", router.binding.tvDns2.getText().toString());
        assertEquals(View.VISIBLE, router.binding.tvDns2.getVisibility());
    }

    @Test
    public void sortDialogSavesTheOrderAndSortsTheList() {
        PreferenceStore.getPrefs(TestSupport.app()).edit().putInt("get_device_sort", 3).commit();
        save("HomeNet", "Zeta tv", "192.168.1.30", "zeta.lan", 2);
        save("HomeNet", "Alpha phone", "192.168.1.4", "alpha.lan", 2);
        save("HomeNet", "Mid laptop", "192.168.1.200", "mid.lan", 2);
        DbDevicesActivity screen = openFromNetworksPage("HomeNet");
        // Opened in the saved order: by address.
        assertEquals(List.of("192.168.1.4", "192.168.1.30", "192.168.1.200"), ips(screen));

        clickMenu(screen, R.id.action_sort_by);
        SortDeviceDialog dialog = (SortDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("sort_by");
        assertTrue(dialog.binding.rbIp.isChecked());
        dialog.binding.rbName.performClick();
        dialog.binding.mbCancel.performClick();
        TestSupport.await("dialog closed", 5_000, () -> screen.getSupportFragmentManager().findFragmentByTag("sort_by") == null);
        assertEquals(3, PreferenceStore.getPrefs(screen).getInt("get_device_sort", -1));
        assertEquals(List.of("192.168.1.4", "192.168.1.30", "192.168.1.200"), ips(screen));

        clickMenu(screen, R.id.action_sort_by);
        SortDeviceDialog again = (SortDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("sort_by");
        again.binding.rbName.performClick();
        again.binding.mbOk.performClick();
        TestSupport.await("sorted by name", 5_000,
                () -> ips(screen).equals(List.of("192.168.1.4", "192.168.1.200", "192.168.1.30")));
        assertEquals(2, PreferenceStore.getPrefs(screen).getInt("get_device_sort", -1));
        assertEquals("192.168.1.4", row(screen, 0).binding.tvName.getText().toString());
        assertEquals("192.168.1.30", row(screen, 2).binding.tvName.getText().toString());
    }

    /** Without location access there is no current scan (no main list); the search still works. */
    @Test
    public void searchFiltersTheListAndBackClosesItFirst() {
        save("HomeNet", "Living room tv", "192.168.1.30", "tv.lan", 2);
        save("HomeNet", "Work laptop", "192.168.1.31", "laptop.lan", 2);
        save("HomeNet", "Phone", "192.168.1.32", "phone.lan", 2);
        DbDevicesActivity screen = openFromNetworksPage("HomeNet");

        clickMenu(screen, R.id.action_search);
        SearchView searchView = screen.adapter.searchView;
        assertFalse(searchView.isIconified());
        assertFalse(screen.binding.toolbar.getMenu().findItem(R.id.action_sort_by).isVisible());
        searchView.setQuery("LAP", false);
        TestSupport.await("filtered", 10_000, () -> ips(screen).equals(List.of("192.168.1.31")));
        searchView.setQuery("", false);
        TestSupport.await("unfiltered", 10_000, () -> screen.adapter.getItemCount() == 3);

        searchView.setQuery("phone", false);
        TestSupport.await("filtered again", 10_000, () -> ips(screen).equals(List.of("192.168.1.32")));
        screen.onBackPressed();
        TestSupport.await("search closed", 10_000, () -> screen.adapter.getItemCount() == 3);
        assertTrue(searchView.isIconified());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void deletesSelectedDevicesAndOneFromItsRowMenu() {
        save("HomeNet", "Tv", "192.168.1.30", "tv.lan", 2);
        save("HomeNet", "Laptop", "192.168.1.31", "laptop.lan", 2);
        save("HomeNet", "Phone", "192.168.1.32", "phone.lan", 2);
        save("OtherNet", "Printer", "10.0.0.5", "printer.lan", 2);
        DbDevicesActivity screen = openFromNetworksPage("HomeNet");
        String selected = screen.getString(R.string.selected);

        // A long press starts selection mode; back leaves it without leaving the screen.
        row(screen, 0).itemView.performLongClick();
        idle();
        assertEquals("1 " + selected, screen.binding.toolbar.getTitle().toString());
        screen.onBackPressed();
        idle();
        assertFalse(screen.isFinishing());
        assertEquals("HomeNet", screen.binding.toolbar.getTitle().toString());
        assertEquals(0, screen.adapter.countSelected());

        // Delete with nothing selected only leaves selection mode.
        row(screen, 0).itemView.performLongClick();
        idle();
        row(screen, 0).itemView.performClick();
        idle();
        clickMenu(screen, R.id.action_delete);
        assertNull(screen.getSupportFragmentManager().findFragmentByTag("delete_device"));
        assertFalse(screen.viewModel.isSelectionMode());

        row(screen, 0).itemView.performLongClick();
        idle();
        row(screen, 2).itemView.performClick();
        idle();
        assertEquals("2 " + selected, screen.binding.toolbar.getTitle().toString());
        clickMenu(screen, R.id.action_delete);
        DeleteDbDeviceDialog ask = (DeleteDbDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("delete_device");
        assertEquals(screen.getString(R.string.delete_devices), ask.binding.text.getText().toString());
        ask.binding.cancelButton.performClick();
        idle();
        assertEquals(3, screen.adapter.getItemCount());
        assertEquals(3, new NetworkRepository(screen).getDevicesForSsid("HomeNet").size());
        clickMenu(screen, R.id.action_delete);
        ask = (DeleteDbDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("delete_device");
        ask.binding.okButton.performClick();
        TestSupport.await("two deleted", 10_000, () -> ips(screen).equals(List.of("192.168.1.31"))
                && new NetworkRepository(screen).getDevicesForSsid("HomeNet").size() == 1
                && network("HomeNet").deviceCount == 1);
        assertEquals("HomeNet", screen.binding.toolbar.getTitle().toString());
        assertNotNull(screen.binding.toolbar.getMenu().findItem(R.id.action_search));

        row(screen, 0).binding.ivPopUpMenu.performClick();
        TestSupport.await("popup", 5_000, () -> shadowOf(TestSupport.app()).getLatestPopupWindow() != null);
        ListView popupItems = findList(shadowOf(TestSupport.app()).getLatestPopupWindow().getContentView());
        assertEquals(1, popupItems.getAdapter().getCount());
        popupItems.performItemClick(null, 0, 0);
        TestSupport.await("dialog", 5_000, () -> screen.getSupportFragmentManager().findFragmentByTag("delete_device") != null);
        DeleteDbDeviceDialog one = (DeleteDbDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("delete_device");
        assertEquals(screen.getString(R.string.delete_device), one.binding.text.getText().toString());
        one.binding.okButton.performClick();
        TestSupport.await("last deleted", 10_000, () -> screen.adapter.getItemCount() == 0
                && new NetworkRepository(screen).getDevicesForSsid("HomeNet").isEmpty()
                && network("HomeNet") == null);
        assertNotNull(network("OtherNet"));
    }

    @Test
    public void detailsResultUpdatesTheRowAndIsHandedBack() {
        setPref("show_vendor", true);
        save("HomeNet", "Tv", "192.168.1.30", "tv.lan", 2);
        DbDevicesActivity screen = openFromNetworksPage("HomeNet");
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());

        row(screen, 0).itemView.performClick();
        Intent details = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(DeviceDetailsActivity.class.getName(), details.getComponent().getClassName());
        DeviceInfo shown = details.getParcelableExtra("device_object");
        assertEquals("192.168.1.30", shown.ip);

        // The details screen renames the device and gives it another icon.
        shown.name = "Kitchen tv";
        shown.iconType = 5;
        new DeviceNameResolver(screen, shown).cacheName("Kitchen tv");
        shadowOf(screen).receiveResult(details, Activity.RESULT_OK, new Intent().putExtra("device_object", shown));
        TestSupport.await("row renamed", 5_000,
                () -> row(screen, 0).binding.tvName.getText().toString().equals("Kitchen tv"));
        DeviceInfo row = (DeviceInfo) screen.adapter.items.get(0);
        assertEquals(5, row.iconType);

        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent back = shadowOf(screen).getResultIntent();
        assertTrue(back.getBooleanExtra("reload_data", false));
        assertEquals("Kitchen tv", ((DeviceInfo) back.getParcelableExtra("device_object")).name);
    }

    /**
     * Show vendor on: a saved device is named by the vendor-lookup stand-in on this machine, and
     * one whose MAC prefix has no vendor still sorts by name and is found by both lists' searches.
     */
    @Test
    public void vendorNamesShowAndADeviceWithoutOneSortsAndIsFound() throws Exception {
        // The stand-in serves the key store that the test JVM trusts.
        VendorLookupServer server = VendorLookupServer.start(0, System.getProperty("javax.net.ssl.trustStore"),
                System.getProperty("javax.net.ssl.trustStorePassword").toCharArray());
        try {
            PreferenceStore.getPrefs(TestSupport.app()).edit().putString("vendor_lookup_url", server.url()).commit();
            setPref("show_vendor", true);
            TestSupport.allowLocation();
            TestSupport.connectWifi("HomeNet", "192.168.1.2", "192.168.1.1");
            TestSupport.wifiOff();
            DeviceInfo registered = TestSupport.device("HomeNet", "192.168.1.30", 2);
            registered.mac = "00:03:93:12:34:56";
            DeviceInfo unregistered = TestSupport.device("HomeNet", "192.168.1.31", 2);
            unregistered.mac = "0E:00:00:12:34:56";
            new NetworkRepository(TestSupport.app()).insertDevice(registered);
            new NetworkRepository(TestSupport.app()).insertDevice(unregistered);

            DbDevicesActivity screen = openFromNetworksPage("HomeNet");
            assertEquals(List.of("192.168.1.30", "192.168.1.31"), ips(screen));
            TestSupport.await("vendor name", 10_000, () -> row(screen, 0).binding.tvName.getText().toString().equals("Apple, Inc."));
            // Asked once a day per vendor prefix, the MAC's first three bytes.
            assertTrue(PreferenceStore.getPrefs(screen).contains("last_request_time_" + server.url() + "00:03:93"));
            clickMenu(screen, R.id.action_sort_by);
            SortDeviceDialog dialog = (SortDeviceDialog) screen.getSupportFragmentManager().findFragmentByTag("sort_by");
            dialog.binding.rbName.performClick();
            dialog.binding.mbOk.performClick();
            TestSupport.await("sorted by name", 5_000, () -> screen.getSupportFragmentManager().findFragmentByTag("sort_by") == null
                    && ips(screen).equals(List.of("192.168.1.31", "192.168.1.30")));
            clickMenu(screen, R.id.action_search);
            screen.adapter.searchView.setQuery("apple", false);
            TestSupport.await("saved list searched", 10_000, () -> ips(screen).equals(List.of("192.168.1.30")));
            screen.adapter.searchView.setQuery("0e:00", false);
            TestSupport.await("saved list searched again", 10_000, () -> ips(screen).equals(List.of("192.168.1.31")));

            // The main page's list of the current network, reloaded from its saved list.
            new PreferenceStore(main).saveDeviceList("HomeNet", new ArrayList<>(List.of(registered, unregistered)));
            shadowOf(main).clickMenuItem(R.id.action_refresh);
            TestSupport.await("main list", 5_000, () -> MainActivity.deviceAdapter.getItemCount() == 2);
            MainActivity.searchView.setQuery("apple", false);
            TestSupport.await("main list searched", 10_000, () -> MainActivity.deviceAdapter.getItemCount() == 1
                    && ((DeviceInfo) MainActivity.deviceAdapter.items.get(0)).ip.equals("192.168.1.30"));
            MainActivity.searchView.setQuery("0e:00", false);
            TestSupport.await("main list searched again", 10_000, () -> MainActivity.deviceAdapter.getItemCount() == 1
                    && ((DeviceInfo) MainActivity.deviceAdapter.items.get(0)).ip.equals("192.168.1.31"));
        } finally {
            server.stop();
        }
    }
}
