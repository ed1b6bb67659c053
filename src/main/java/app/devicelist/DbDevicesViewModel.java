/*
 * Holds the device screen's UI state as LiveDataWithDefault values that outlive configuration
 * changes. Scanning starts true, selectionMode and reloadData start false, and the network's SSID
 * (the screen's title) and the device last changed on the details screen start null.
 */
package app.devicelist;

import androidx.lifecycle.ViewModel;

import app.devices.LiveDataWithDefault;
import model.DeviceInfo;

public class DbDevicesViewModel extends ViewModel {

    public final LiveDataWithDefault<Boolean> scanning;
    public final LiveDataWithDefault<Boolean> reloadData;
    public final LiveDataWithDefault<String> ssid;
    public final LiveDataWithDefault<DeviceInfo> changedDevice;
    public final LiveDataWithDefault<Boolean> selectionMode;

    public DbDevicesViewModel() {
        this.scanning = new LiveDataWithDefault<>(Boolean.TRUE);
        this.selectionMode = new LiveDataWithDefault<>(Boolean.FALSE);
        this.ssid = new LiveDataWithDefault<>(null);
        this.changedDevice = new LiveDataWithDefault<>(null);
        this.reloadData = new LiveDataWithDefault<>(Boolean.FALSE);
    }

    public final boolean isSelectionMode() {
        // Unboxing relies on selectionMode never holding null.
        return this.selectionMode.getValueOrDefault();
    }

    public final String getSsid() {
        return this.ssid.getValueOrDefault();
    }
}
