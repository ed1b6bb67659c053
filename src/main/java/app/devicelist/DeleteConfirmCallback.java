/*
 * Acts on a single-device delete confirmation. A true answer hands StringUtils.runInBackground a
 * pair of DeviceDeleteTask objects for the device: mode 0 deletes its database row and mode 1
 * updates the adapter. A false answer does nothing.
 */
package app.devicelist;

import app.callback.DialogResultCallback;
import model.DeviceInfo;
import app.util.StringUtils;

public final class DeleteConfirmCallback implements DialogResultCallback {

    public final HistoryDeviceAdapter owner;
    public final DeviceInfo device;

    public DeleteConfirmCallback(HistoryDeviceAdapter owner, DeviceInfo device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            StringUtils.runInBackground(new DeviceDeleteTask(owner, device, 0), new DeviceDeleteTask(owner, device, 1));
        }
    }
}
