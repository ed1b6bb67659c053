/*
 * Removes a batch of devices, with mode choosing half of the work. Mode 0 deletes each device's
 * network_scanner row by id; any other mode drops each device from the adapter's lists and reports
 * the positions it removed. Both modes walk the list given at construction, which must be a
 * separate list and not the adapter's own items.
 */
package app.devicelist;

import android.content.Context;

import java.util.ArrayList;

import model.DeviceInfo;
import scanner.storage.NetworkRepository;

public final class DeviceRemovalTask implements Runnable {

    public final int mode;
    public final HistoryDeviceAdapter owner;
    public final ArrayList devices;

    public DeviceRemovalTask(HistoryDeviceAdapter owner, ArrayList devices, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.devices = devices;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                Context safeContext = owner.getSafeContext();
                int i = 0;
                while (true) {
                    if (i >= devices.size()) {
                        return;
                    }
                    String[] args = {String.valueOf(((DeviceInfo) devices.get(i)).id)};
                    // The repository lookup and getWritableDatabase run once per device; an empty
                    // list deletes nothing.
                    NetworkRepository.getDatabase(safeContext).getWritableDatabase().delete("network_scanner", "id= ?", args);
                    i++;
                }
            default:
                // The size is taken before any removal, so the final call gets the original count:
                // with 10 items and 3 removed, it still receives 0 and 10.
                int size = owner.items.size();
                int j = 0;
                while (true) {
                    if (j >= devices.size()) {
                        owner.notifyItemRangeChanged(0, size);
                        return;
                    }
                    Object device = devices.get(j);
                    // The position is looked up before remove, so it is the element's place at
                    // that moment; later elements shift down by one after each removal.
                    int index = owner.items.indexOf(device);
                    owner.items.remove(device);
                    owner.filteredItems.remove(device);
                    owner.notifyItemRangeRemoved(index, 1);
                    j++;
                }
        }
    }
}
