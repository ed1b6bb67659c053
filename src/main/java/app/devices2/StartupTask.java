/*
 * Runs one of two startup steps for the main screen, chosen by mode. Mode 0 runs only when
 * location permission is held. It resets the subtitle, count label and scan session, builds a new
 * DeviceAdapter for the current SSID, and attaches it to the RecyclerView. Its devices come from a
 * list passed in the intent, or else the list stored for that SSID. Any other mode starts a scan.
 */
package app.devices2;

import android.view.View;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;

import app.devices.FilterableListAdapter;
import app.menu.ActionMenuHelper;
import model.DeviceInfo;
import app.util.StringUtils;
import app.devicelist.DevicePredicate;
import app.devicelist.DeviceFlagSetter;

public final class StartupTask implements Runnable {

    public final int mode;
    public final MainActivity.MainScreen host;

    public StartupTask(MainActivity.MainScreen host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public void run() {
        switch (mode) {
            case 0 -> {
                if (ActionMenuHelper.hasLocationPermission(host.getHostActivity())) {
                    // The SSID has to be read here, before scanSession.clear() below.
                    String ssid = StringUtils.formatSsid(MainActivity.networkInfo.getSsid());
                    host.setSubtitle(ssid);
                    String count = "0 " + host.getHostActivity().getString(R.string.action_devices);
                    host.binding.countText.setText(count);
                    MainActivity.networkInfo.clear();
                    ArrayList<DeviceInfo> devices = new ArrayList<>();
                    if (host.getHostActivity() != null) {
                        // A non-empty "retain_list" extra takes priority. A missing or empty one
                        // falls back to the stored list, and if that is empty too the adapter
                        // starts with an empty list.
                        ArrayList<DeviceInfo> passed =
                                host.getHostActivity().getIntent().getParcelableArrayListExtra("retain_list");
                        if (passed != null) {
                            if (!passed.isEmpty()) {
                                devices = passed;
                            }
                        }
                    }
                    if (devices.isEmpty()) {
                        ArrayList<DeviceInfo> stored = host.prefs.getDeviceList(ssid);
                        if (stored != null && !stored.isEmpty()) {
                            devices = stored;
                        }
                    }
                    // The new adapter replaces the static MainActivity.deviceAdapter, which
                    // PermissionCallback checks before refreshing.
                    MainActivity.deviceAdapter = new DeviceAdapter(host.getHostActivity(), host.binding.recyclerView, devices, ssid, host.detailsLauncher, host.binding);
                    if (!devices.isEmpty()) {
                        // bindDevices sets the count label and the items. Entries passing
                        // DevicePredicate(1) then get DeviceFlagSetter(1) applied in place, and
                        // updateItems redraws the changed list.
                        MainActivity.deviceAdapter.bindDevices(devices);
                        FilterableListAdapter adapter = MainActivity.deviceAdapter;
                        ArrayList<DeviceInfo> items = adapter.items;
                        items.stream()
                                .filter(new DevicePredicate(1))
                                .forEach(new DeviceFlagSetter(1));
                        adapter.updateItems(items);
                    }
                    host.binding.recyclerView.setAdapter(MainActivity.deviceAdapter);
                    // With no devices the empty view is shown, and the count keeps the "0 " label
                    // set above.
                    if (devices.isEmpty()) {
                        if (host.binding.emptyView.getVisibility() == View.GONE) {
                            host.binding.emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            default -> {
                host.startScan();
            }
        }
    }
}
