/*
 * Runnable for the device list controller. Type 0 fills in missing device names on the current
 * items, and any other type passes the controller's current items back through updateItems.
 */
package app.devices2;

import java.util.ArrayList;

import app.netinfo.DeviceNameResolver;
import model.DeviceInfo;

public final class VendorNamesTask implements Runnable {

    public final DeviceAdapter owner;
    public final int type;

    public VendorNamesTask(DeviceAdapter owner, int type) {
        this.type = type;
        this.owner = owner;
    }

    @Override
    public void run() {
        switch (type){
            case 0:
                ArrayList items = owner.items;
                // The shared list is changed in place, and its size is read again on each pass. An
                // entry whose name is null or only whitespace gets a name from a
                // DeviceNameResolver built from the controller's context and that entry; names
                // already set are left as they are.
                for (int i = 0; i < owner.items.size(); i++) {
                    DeviceInfo info = (DeviceInfo) items.get(i);
                    String deviceName = info.name;
                    if (deviceName == null || deviceName.trim().isEmpty()) {
                        final DeviceNameResolver resolver = new DeviceNameResolver(owner.getSafeContext(), info);
                        ((DeviceInfo) items.get(i)).name = resolver.resolveDeviceName();
                    }
                }
                break;
            default:
                owner.updateItems(owner.items);
                break;
        }
    }
}
