/*
 * A long-press handler shared by three list adapters, where mode decides both the cast and the
 * action. Mode 0 starts selection on a HistoryDeviceAdapter with the pressed device. Mode 1 asks a
 * DeviceAdapter to confirm deleting one device, and any other mode asks a NetworkAdapter to
 * confirm deleting a network group. The owner and the parcelable must match the mode, or the casts
 * throw.
 */
package app.devicelist;

import android.os.Parcelable;
import android.view.View;

import app.devices2.DeviceAdapter;
import app.devices2.NetworkAdapter;
import ads.TaskRunner;
import app.dialog.DeleteDbDeviceDialog;
import app.dialog.DeleteNetworkDialog;
import app.menu.ActionMenuHelper;
import app.devices.FilterableListAdapter;
import model.DeviceInfo;
import model.NetworkGroup;

/** @noinspection unused*/
public final class DeviceLongClickListener implements View.OnLongClickListener {

    public final int mode;
    public final FilterableListAdapter owner;
    public final Parcelable parcelable;

    public DeviceLongClickListener(FilterableListAdapter owner, Parcelable parcelable, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.parcelable = parcelable;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (mode) {
            case 0:
                ((HistoryDeviceAdapter) owner).startSelection((DeviceInfo) parcelable);
                return true;
            case 1:
                DeviceAdapter deviceAdapter = (DeviceAdapter) owner;
                DeviceInfo deviceInfo = (DeviceInfo) parcelable;
                DeleteDbDeviceDialog deleteDbDeviceDialog = new DeleteDbDeviceDialog(1);
                // The dialog's callback is a TaskRunner with mode 3 that carries the owning
                // adapter and the device.
                deleteDbDeviceDialog.callback = new TaskRunner(deviceAdapter, 3, deviceInfo);
                ActionMenuHelper.showDialog(deviceAdapter.getActivity(), deleteDbDeviceDialog, "delete_device");
                return true;
            default:
                NetworkAdapter networkAdapter = (NetworkAdapter) owner;
                NetworkGroup networkGroup = (NetworkGroup) parcelable;
                DeleteNetworkDialog deleteNetworkDialog = new DeleteNetworkDialog();
                // The network dialog's callback is a TaskRunner with mode 4 that carries the
                // adapter and the network group.
                deleteNetworkDialog.callback = new TaskRunner(networkAdapter, 4, networkGroup);
                ActionMenuHelper.showDialog(networkAdapter.getActivity(), deleteNetworkDialog, "delete_network");
                return true;
        }
    }
}
