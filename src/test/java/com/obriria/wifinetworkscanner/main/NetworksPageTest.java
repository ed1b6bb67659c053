package com.obriria.wifinetworkscanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.dbdevices.DbDevicesActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import model.NetworkGroup;
import scanner.storage.NetworkRepository;

/** The second page: the networks that have saved devices. */
@RunWith(RobolectricTestRunner.class)
public class NetworksPageTest {

    private MainActivity activity;
    private RecyclerView list;

    @Before
    public void setUp() {
        TestSupport.resetStatics();
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "127.0.0.254");
        TestSupport.wifiOff();
    }

    private void open() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewPager2) activity.findViewById(R.id.viewPager)).setCurrentItem(1, false);
        TestSupport.await("networks page", 5_000, () -> MainActivity.networkAdapter != null);
        list = (RecyclerView) MainActivity.networkAdapter.recyclerView;
    }

    private static void save(String ssid, String... ips) {
        NetworkRepository repository = new NetworkRepository(TestSupport.app());
        for (String ip : ips) {
            repository.insertDevice(TestSupport.device(ssid, ip, 2));
        }
    }

    private String ssidAt(int position) {
        return ((NetworkGroup) MainActivity.networkAdapter.items.get(position)).ssid;
    }

    @Test
    public void listsSavedNetworksWithTheCurrentOneFirstAndHighlighted() {
        save("Alpha", "127.0.0.2", "127.0.0.3");
        save("Zed", "127.0.0.4");
        save("TestNet", "127.0.0.5");
        open();
        TestSupport.await("rows", 5_000, () -> list.getChildCount() == 3);
        assertEquals("TestNet", ssidAt(0));
        assertEquals("Alpha", ssidAt(1));
        TextView first = list.getChildAt(0).findViewById(R.id.tvNetworkName);
        TextView second = list.getChildAt(1).findViewById(R.id.tvNetworkName);
        assertEquals(ContextCompat.getColor(activity, R.color.green_status_bar), first.getCurrentTextColor());
        assertEquals(ContextCompat.getColor(activity, R.color.black_background), second.getCurrentTextColor());
        assertEquals("2 devices", ((TextView) list.getChildAt(1).findViewById(R.id.tvNumDevices)).getText().toString());
    }

    @Test
    public void tapOpensTheNetworksSavedDevices() {
        save("Alpha", "127.0.0.2");
        open();
        TestSupport.await("rows", 5_000, () -> list.getChildCount() == 1);
        list.getChildAt(0).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(DbDevicesActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Alpha", opened.getStringExtra("ssid"));
    }

    @Test
    public void longPressDeletesTheNetworkAfterAsking() {
        save("Alpha", "127.0.0.2", "127.0.0.3");
        open();
        TestSupport.await("rows", 5_000, () -> list.getChildCount() == 1);

        list.getChildAt(0).performLongClick();
        TestSupport.clickDialogButton(activity, "delete_network", R.id.mbCancel);
        assertEquals(1, MainActivity.networkAdapter.getItemCount());

        list.getChildAt(0).performLongClick();
        TestSupport.clickDialogButton(activity, "delete_network", R.id.mbOk);
        TestSupport.await("removed", 5_000, () -> MainActivity.networkAdapter.getItemCount() == 0);
        assertTrue(new NetworkRepository(activity).getDevicesForSsid("Alpha").isEmpty());
        assertEquals(View.VISIBLE, MainActivity.networkAdapter.emptyView.getVisibility());
    }

    @Test
    public void searchFiltersTheNetworks() {
        save("Alpha", "127.0.0.2");
        save("Zed", "127.0.0.4");
        open();
        TestSupport.await("rows", 5_000, () -> MainActivity.networkAdapter.getItemCount() == 2);
        MainActivity.searchView.setQuery("zed", false);
        TestSupport.await("filtered", 5_000, () -> MainActivity.networkAdapter.getItemCount() == 1);
        assertEquals("Zed", ssidAt(0));
    }
}
