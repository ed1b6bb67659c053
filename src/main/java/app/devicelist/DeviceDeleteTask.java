/*
 * Deletes one device in two steps chosen by mode. Mode 0 removes its row from the network_scanner
 * table by id. Any other mode removes the device from the adapter, rebuilds the toolbar,
 * reinitialises MainActivity's network adapter when one exists and refreshes the widgets.
 */
package app.devicelist;

import android.content.Context;

import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import app.devices2.NetworkAdapter;
import model.DeviceInfo;
import scanner.storage.NetworkRepository;

public final class DeviceDeleteTask implements Runnable {

    public final int mode;
    public final HistoryDeviceAdapter owner;
    public final DeviceInfo device;

    public DeviceDeleteTask(HistoryDeviceAdapter owner, DeviceInfo device, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Context safeContext = owner.getSafeContext();
                // The id is passed as a bound argument of the "id= ?" clause; if no row matches,
                // nothing is deleted.
                String[] args = {String.valueOf(this.device.id)};
                NetworkRepository.getDatabase(safeContext).getWritableDatabase().delete("network_scanner", "id= ?", args);
                return;
            default:
                owner.removeItem(this.device);
                owner.setupToolbar();
                // MainActivity.networkAdapter is a static field that may be null, in which case
                // only the widgets are refreshed.
                NetworkAdapter networkAdapter = MainActivity.networkAdapter;
                if (networkAdapter != null) {
                    networkAdapter.init();
                }
                WidgetProvider.updateWidgets(owner.getSafeContext());
                return;
        }
    }
}
