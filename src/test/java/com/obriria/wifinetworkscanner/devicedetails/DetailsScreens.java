package com.obriria.wifinetworkscanner.devicedetails;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obriria.wifinetworkscanner.TestSupport;
import com.obriria.wifinetworkscanner.dbdevices.DbDevicesActivity;
import com.obriria.wifinetworkscanner.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;

import app.host.HostActivity;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;
import settings.PreferenceStore;

/**
 * One saved device, "Living room box" at 127.0.0.1, and the ways to its details screen: a tap on
 * its row on the main page or among the saved devices of its network.
 */
public final class DetailsScreens {

    public static final String MAC = "AA:BB:CC:DD:EE:01";

    /** The screen whose list was tapped, and its list. */
    public HostActivity host;
    public RecyclerView list;
    public ShadowActivity.IntentForResult request;

    /**
     * Wi-Fi "TestNet" whose DHCP names no gateway, so the scan on opening finds nothing and the
     * saved list stays on the page.
     */
    public static void savedNetwork() {
        TestSupport.allowLocation();
        TestSupport.connectWifi("TestNet", "127.0.0.1", "0.0.0.0");
        ArrayList<DeviceInfo> devices = new ArrayList<>();
        devices.add(device());
        PreferenceStore prefs = new PreferenceStore(TestSupport.app());
        prefs.saveDeviceList("TestNet", devices);
        prefs.putValue(MAC, "living room box");
    }

    public static DeviceInfo device() {
        DeviceInfo device = new DeviceInfo();
        device.ssid = "TestNet";
        device.ip = "127.0.0.1";
        device.mac = MAC;
        device.host = "box.lan";
        device.gateway = "127.0.0.254";
        device.mask = "255.255.255.0";
        device.dns1 = "127.0.0.53";
        device.dns2 = "127.0.0.54";
        device.iconType = 5;
        return device;
    }

    /** Opens MainActivity, waits for its scan to end and taps the device's row. */
    public DeviceDetailsActivity openDetails() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.await("scan end", 20_000, () -> MainActivity.scanState.scanFinished.getValueOrDefault().equals(Boolean.TRUE));
        return tapRow(main, MainActivity.deviceAdapter.recyclerView);
    }

    /** Opens the saved devices of TestNet (the device is stored first) and taps the device's row. */
    public DeviceDetailsActivity openDetailsFromSavedDevices() {
        new NetworkRepository(TestSupport.app()).insertDevice(device());
        Intent intent = new Intent(TestSupport.app(), DbDevicesActivity.class).putExtra("ssid", "TestNet");
        DbDevicesActivity saved = Robolectric.buildActivity(DbDevicesActivity.class, intent).setup().get();
        return tapRow(saved, saved.binding.recyclerView);
    }

    private DeviceDetailsActivity tapRow(HostActivity host, RecyclerView list) {
        this.host = host;
        this.list = list;
        TestSupport.await("device row", 5_000, () -> row() != null);
        row().performClick();
        request = shadowOf(host).getNextStartedActivityForResult();
        assertEquals(DeviceDetailsActivity.class.getName(), request.intent.getComponent().getClassName());
        shadowOf(host).clearNextStartedActivities();
        return Robolectric.buildActivity(DeviceDetailsActivity.class, delivered(request.intent)).setup().get();
    }

    /** Leaves the details screen with Back and hands what it returns to the list's screen. */
    public void goBack(DeviceDetailsActivity details) {
        details.onBackPressed();
        Intent data = shadowOf(details).getResultIntent();
        shadowOf(host).callOnActivityResult(request.requestCode, shadowOf(details).getResultCode(),
                data == null ? null : delivered(data));
        // Lets the list lay out its changed row.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /**
     * The intent as another activity gets it: through a Parcel, so that the screens share no
     * objects (Robolectric hands over the same extras otherwise).
     */
    public static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(DeviceInfo.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    /** The text of the first row's view id, once the list has shown it. */
    public String rowText(int id) {
        View row = row();
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The first row of the list. */
    public View row() {
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(0);
        return holder == null ? null : holder.itemView;
    }
}
