/*
 * Receives activity results for a scan fragment, with the mode chosen at construction deciding how
 * the result object is read. Mode 0 takes a permission result map and, once both location
 * permissions are granted, asks the user to turn on location if it is off. Any other mode takes a
 * result carrying an edited device, merges it into the shared device list controller, and saves
 * the list under that device's address.
 */
package app.devices2;

import android.content.Intent;

import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.ArrayList;
import java.util.Map;

import model.DeviceInfo;
import settings.PreferenceStore;
import result.ResultCallback;
import result.ResultData;
import util.AppUtils;

public final class ActivityResultListener implements ResultCallback {
    public final int mode;
    public final MainActivity.ScanFragment host;

    public ActivityResultListener(MainActivity.ScanFragment fragment, int mode) {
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
                    MainActivity.ScanFragment fragment = this.host;
                    if (!AppUtils.isLocationEnabled(fragment.getHostActivity())) {
                        AppUtils.showLocationDialog(fragment.getHostActivity(), MainActivity.locationDialog);
                        return;
                    }
                    return;
                }
                return;
            }
            default: {
                ResultData resultData = (ResultData) obj;
                Intent intent;
                // Only RESULT_OK (-1) with a non-null Intent is handled. A cancelled result, a
                // missing "device_object" extra or a null controller leaves the list unchanged.
                if (resultData.resultCode == -1 && (intent = resultData.data) != null) {
                    DeviceInfo device = (DeviceInfo) intent.getParcelableExtra("device_object");
                    if (device != null) {
                        DeviceListController deviceListController = MainActivity.deviceListController;
                        if (deviceListController != null) {
                            ArrayList devices = deviceListController.devices;
                            deviceListController.updateDevice(device);
                            MainActivity.deviceListController.refreshDevice(device);
                            // Saving happens after updateDevice and refreshDevice, keyed by the
                            // device address and using the controller's list.
                            new PreferenceStore(this.host.getHostActivity()).saveDevices(device.address, devices);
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
