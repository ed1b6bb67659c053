/*
 * Holds the device screen's UI state as LiveDataWithDefault values that outlive configuration
 * changes. Scanning starts true, both selection flags start false, and the title and subtitle
 * start null. The title also serves as the stored network's SSID through getSsidDb.
 */
package app.devicelist;

import androidx.lifecycle.ViewModel;

import app.devices.LiveDataWithDefault;
import model.DeviceInfo;

public class DbDevicesViewModel extends ViewModel {

    public final LiveDataWithDefault<Boolean> scanning;
    public final LiveDataWithDefault<Boolean> selectionState;
    public final LiveDataWithDefault<String> title;
    public final LiveDataWithDefault<DeviceInfo> subtitle;
    public final LiveDataWithDefault<Boolean> selectionMode;

    public DbDevicesViewModel() {
        Boolean valueOf = Boolean.valueOf(true);
        this.scanning = new LiveDataWithDefault<>(valueOf);
        this.selectionMode = new LiveDataWithDefault(Boolean.valueOf(false));
        this.title = new LiveDataWithDefault<>(null);
        this.subtitle = new LiveDataWithDefault<>(null);
        this.selectionState = new LiveDataWithDefault(Boolean.valueOf(false));
    }

    public final boolean isSelectionMode() {
        // Unboxing relies on selectionMode never holding null.
        return ((Boolean) this.selectionMode.getValueOrDefault()).booleanValue();
    }

    public final String getSsidDb() {
        return (String) this.title.getValueOrDefault();
    }
}
