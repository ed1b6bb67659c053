/*
 * Receives activity results for a scan fragment, with the mode chosen at construction deciding how
 * the result object is read. Mode 0 takes a permission result map and, once both location
 * permissions are granted, asks the user to turn on location if it is off. Any other mode takes a
 * result carrying an edited device, merges it into the shared device list controller, and saves
 * the list under that device's address.
 */
package app.devices2;

import android.app.Activity;
import android.content.Intent;

import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import model.DeviceInfo;
import settings.PreferenceStore;
import app.launcher.ActivityResult;
import app.menu.ActionMenuHelper;

public final class ActivityResultListener implements app.launcher.ActivityResultListener {
    public final int mode;
    public final MainActivity.MainScreen host;

    public ActivityResultListener(MainActivity.MainScreen fragment, int mode) {
        this.mode = mode;
        this.host = fragment;
    }

    @Override
    public final void onResult(Object obj) {
        switch (this.mode) {
            case 0: {
                Map map = (Map) obj;
                // Both permissions must map to TRUE. A missing key gives null, which fails equals,
                // so a partial grant ends here without a dialog.
                Boolean fineLocation = (Boolean) map.get("android.permission.ACCESS_FINE_LOCATION");
                Boolean coarseLocation = (Boolean) map.get("android.permission.ACCESS_COARSE_LOCATION");
                Boolean granted = Boolean.TRUE;
                if (granted.equals(fineLocation) && granted.equals(coarseLocation)) {
                    MainActivity.MainScreen fragment = this.host;
                    if (!ActionMenuHelper.isLocationEnabled(fragment.getHostActivity())) {
                        ActionMenuHelper.openLocationSettings(fragment.getHostActivity(), MainActivity.locationDialog);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ActivityResult resultData = (ActivityResult) obj;
                Intent intent;
                // Only RESULT_OK with a non-null Intent is handled. A cancelled result, a
                // missing "device_object" extra or a null controller leaves the list unchanged.
                if (resultData.resultCode == Activity.RESULT_OK && (intent = resultData.data) != null) {
                    DeviceInfo device = (DeviceInfo) intent.getParcelableExtra("device_object");
                    if (device != null) {
                        DeviceAdapter deviceListController = MainActivity.deviceAdapter;
                        if (deviceListController != null) {
                            ArrayList devices = deviceListController.items;
                            deviceListController.syncOnline(device);
                            MainActivity.deviceAdapter.syncFavorite(device);
                            // Saving happens after updateDevice and refreshDevice, keyed by the
                            // device address and using the controller's list.
                            new PreferenceStore(this.host.getHostActivity()).saveDeviceList(device.ssid, devices);
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }
}
