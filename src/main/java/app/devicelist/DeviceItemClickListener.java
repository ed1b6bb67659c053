/*
 * Handles clicks on one row of the device history list, with mode choosing the role: 0 is the row
 * click, 1 opens the row's overflow popup, and any other mode toggles selection. In selection mode
 * a row click flips the device's selected flag and refreshes the row and the title. Outside
 * selection mode it opens DeviceDetailsActivity, passing the device as device_object through the
 * adapter's detailsLauncher.
 */
package app.devicelist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.devicedetails.DeviceDetailsActivity;

import ads.AdUtils;
import app.menu.ActionMenuHelper;
import model.DeviceInfo;
import androidx.appcompat.widget.PopupMenu;
import app.ui.resources.BackgroundTaskRunner;
import android.view.Menu;

public final class DeviceItemClickListener implements View.OnClickListener {
    public final int mode;
    public final HistoryDeviceAdapter owner;
    public final DeviceInfo device;

    public DeviceItemClickListener(HistoryDeviceAdapter owner, DeviceInfo device, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.device = device;
    }

    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                if (owner.viewModel.isSelectionMode()) {
                    // XOR with true inverts the flag, so false becomes true and true becomes
                    // false.
                    device.selected ^= true;
                    owner.updateItem(device);
                    owner.updateSelectionTitle();
                } else {
                    AdUtils.trackActivityAndLoadAd(owner.getActivity());
                    Intent intent = new Intent(owner.getSafeContext(), DeviceDetailsActivity.class);
                    intent.putExtra("device_object", device);
                    owner.detailsLauncher.launch(intent);
                }
                return;
            case 1:
                Context context = owner.getSafeContext();
                PopupMenu popupMenu = new PopupMenu(context, view);
                Menu menu = popupMenu.getMenu();
                // The popup is filled from menu_item_db_device and given a DeleteConfirmCallback
                // for this device. It is shown on the UI thread only while the activity is alive,
                // so a click after the activity has finished does nothing.
                popupMenu.getMenuInflater().inflate(R.menu.menu_item_db_device, menu);
                popupMenu.setOnMenuItemClickListener(new DeviceMenuItemListener(owner, device));
                Activity activity = owner.getActivity();
                if (ActionMenuHelper.isActivityAlive(activity)) {
                    activity.runOnUiThread(new BackgroundTaskRunner(activity, 5, popupMenu));
                    return;
                }
                return;
            default:
                device.selected ^= true;
                owner.updateItem(device);
                owner.updateSelectionTitle();
                return;
        }
    }
}
