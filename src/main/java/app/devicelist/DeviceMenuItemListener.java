/*
 * The item of a saved device's row popup: it asks with DeleteDbDeviceDialog (one device) and
 * hands the answer to a DeleteConfirmCallback, which deletes the device on OK.
 */
package app.devicelist;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import app.dialog.DeleteDbDeviceDialog;
import app.menu.ActionMenuHelper;
import model.DeviceInfo;

public final class DeviceMenuItemListener implements PopupMenu.OnMenuItemClickListener {

    public final HistoryDeviceAdapter owner;
    public final DeviceInfo device;

    public DeviceMenuItemListener(HistoryDeviceAdapter owner, DeviceInfo device) {
        this.owner = owner;
        this.device = device;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        DeleteDbDeviceDialog dialog = new DeleteDbDeviceDialog(1);
        dialog.callback = new DeleteConfirmCallback(owner, device);
        ActionMenuHelper.showDialog(owner.getActivity(), dialog, "delete_device");
        return true;
    }
}
