/*
 * Serves as both a menu-item callback and a delete-confirmation callback for HistoryDeviceAdapter.
 * In onMenuItemClick, mode 0 handles the selection toolbar's delete item and any other mode
 * handles the search and sort-by items. A delete with devices selected opens a
 * DeleteDbDeviceDialog whose callback is a new mode-1 handler, and its onDialogResult does the
 * removal. The sort dialog receives a new mode-2 handler.
 */
package app.devicelist;

import android.view.MenuItem;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;
import com.obriria.wifinetworkscanner.widget.WidgetProvider;

import java.util.ArrayList;

import app.devices2.NetworkAdapter;
import app.callback.DialogResultCallback;
import app.dialog.DeleteDbDeviceDialog;
import app.dialog.SortDeviceDialog;
import app.menu.ActionMenuHelper;
import model.DeviceInfo;
import androidx.appcompat.widget.Toolbar;
import tasks.DispatchRunnable;
import app.util.StringUtils;

public final class MenuActionHandler implements Toolbar.OnMenuItemClickListener, DialogResultCallback {

    public final int mode;
    public final HistoryDeviceAdapter owner;

    public MenuActionHandler(HistoryDeviceAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // app.callback.DialogResultCallback
    public void onResult(boolean confirmed) {
        ArrayList items = owner.items;
        if (this.mode == 2) {
            // The sort dialog's answer (mode 2): on OK the rows are sorted by the order it saved.
            if (confirmed) {
                owner.sortDevices(items);
                owner.notifyItemRangeChanged(0, items.size());
            }
            return;
        }
        if (confirmed) {
            if (items.size() > 0) {
                ArrayList selected = new ArrayList();
                for (int i = 0; i < items.size(); i++) {
                    DeviceInfo deviceInfo = (DeviceInfo) items.get(i);
                    if (deviceInfo.selected) {
                        selected.add(deviceInfo);
                    }
                }
                // Both tasks share the copied list: mode 0 deletes each row by id from the
                // network_scanner table, and mode 1 removes each device from items and
                // filteredItems.
                StringUtils.runInBackground(new DeviceRemovalTask(owner, selected, 0), new DeviceRemovalTask(owner, selected, 1));
            }
            // This runs even when items is empty, so any confirmed delete returns the toolbar to
            // normal mode and refreshes the main network adapter and the widgets.
            owner.viewModel.selectionMode.setValue(Boolean.FALSE);
            owner.setupToolbar();
            NetworkAdapter networkAdapter = MainActivity.networkAdapter;
            if (networkAdapter != null) {
                networkAdapter.init();
            }
            WidgetProvider.updateWidgets(owner.getSafeContext());
        }
    }

    @Override // androidx.appcompat.widget.Toolbar.OnMenuItemClickListener
    public boolean onMenuItemClick(MenuItem menuItem) {
        switch (this.mode) {
            case 0:
                if (menuItem.getItemId() != R.id.action_delete) {
                    return false;
                }
                // With nothing selected, delete only exits selection mode and clears the flags,
                // and no dialog appears. This branch returns false on every path.
                if (owner.countSelected() <= 0) {
                    owner.viewModel.selectionMode.setValue(Boolean.FALSE);
                    owner.setupToolbar();
                    owner.clearSelection();
                    return false;
                }
                DeleteDbDeviceDialog deleteDbDeviceDialog = new DeleteDbDeviceDialog(owner.countSelected());
                deleteDbDeviceDialog.callback = new MenuActionHandler(owner, 1);
                ActionMenuHelper.showDialog(owner.getActivity(), deleteDbDeviceDialog, "delete_device");
                return false;
            default:
                int itemId = menuItem.getItemId();
                // If searchView is null, a search click falls through to the sort-by check and
                // returns false as unhandled.
                if (itemId == R.id.action_search && owner.searchView != null) {
                    owner.searchView.post(new DispatchRunnable(14, owner));
                    return true;
                } else if (itemId != R.id.action_sort_by) {
                    return false;
                } else {
                    SortDeviceDialog sortDeviceDialog = new SortDeviceDialog();
                    sortDeviceDialog.settings = new MenuActionHandler(owner, 2);
                    ActionMenuHelper.showDialog(owner.getActivity(), sortDeviceDialog, "sort_by");
                    return true;
                }
        }
    }
}
