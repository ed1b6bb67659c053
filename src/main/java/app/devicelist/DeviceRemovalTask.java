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
    public final ArrayList items;

    public DeviceRemovalTask(HistoryDeviceAdapter owner, ArrayList arrayList, int i) {
        this.mode = i;
        this.owner = owner;
        this.items = arrayList;
    }

    @Override
    public final void run() {
        int i = this.mode;
        HistoryDeviceAdapter historyDeviceAdapter = this.owner;
        switch (i) {
            case 0:
                Context safeContext = historyDeviceAdapter.getSafeContext();
                int i2 = 0;
                while (true) {
                    ArrayList arrayList = this.items;
                    if (i2 >= arrayList.size()) {
                        return;
                    }
                    String[] strArr = {String.valueOf(((DeviceInfo) arrayList.get(i2)).id)};
                    // The repository lookup and getWritableDatabase run once per device; an empty
                    // list deletes nothing.
                    NetworkRepository.getDatabase(safeContext).getWritableDatabase().delete("network_scanner", "id= ?", strArr);
                    i2++;
                }
            default:
                // The size is taken before any removal, so the final call gets the original count:
                // with 10 items and 3 removed, it still receives 0 and 10.
                int size = historyDeviceAdapter.items.size();
                int i3 = 0;
                while (true) {
                    ArrayList arrayList2 = this.items;
                    if (i3 >= arrayList2.size()) {
                        historyDeviceAdapter.notifyItemRangeChanged(0, size);
                        return;
                    }
                    Object obj = arrayList2.get(i3);
                    // The position is looked up before remove, so it is the element's place at
                    // that moment; later elements shift down by one after each removal.
                    int index = historyDeviceAdapter.items.indexOf(obj);
                    historyDeviceAdapter.items.remove(obj);
                    historyDeviceAdapter.filteredItems.remove(obj);
                    historyDeviceAdapter.notifyItemRangeRemoved(index, 1);
                    i3++;
                }
        }
    }
}
