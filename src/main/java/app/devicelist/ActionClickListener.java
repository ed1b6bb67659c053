/*
 * Handles two kinds of toolbar click for HistoryDeviceAdapter, chosen by mode. Mode 0 leaves
 * selection mode: it clears the selected devices, rebuilds the toolbar and passes FALSE to the
 * view model's selectionMode. Any other mode acts as back navigation: an open search view is
 * collapsed first, and otherwise the activity is closed, returning a result only when
 * selectionState holds true.
 */
package app.devicelist;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.menu.ActionMenuHelper;
import model.DeviceInfo;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final HistoryDeviceAdapter owner;

    public ActionClickListener(HistoryDeviceAdapter owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                HistoryDeviceAdapter historyDeviceAdapter = this.owner;
                historyDeviceAdapter.clearSelection();
                historyDeviceAdapter.setupToolbar();
                historyDeviceAdapter.viewModel.selectionMode.setValue(Boolean.FALSE);
                return;
            default:
                HistoryDeviceAdapter historyDeviceAdapter2 = this.owner;
                DbDevicesViewModel dbDevicesViewModel = historyDeviceAdapter2.viewModel;
                SearchView searchView = historyDeviceAdapter2.searchView;
                // While searchView's d0 flag is false, the click only empties the query text and
                // collapses the search view, so a second click is needed to leave the screen.
                if (searchView != null && !searchView.isIconified()) {
                    if (searchView != null) {
                        SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                        searchAutoComplete.setText("");
                        searchAutoComplete.setSelection(searchAutoComplete.length());
                        searchView.setQuery("", false);
                        searchView.onActionViewCollapsed();
                        return;
                    }
                    return;
                }
                // The result carries reload_data=true and the DeviceInfo held in subtitle; -1 is
                // Activity.RESULT_OK.
                if (((Boolean) dbDevicesViewModel.selectionState.getValue()).booleanValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("reload_data", true);
                    intent.putExtra("device_object", (DeviceInfo) dbDevicesViewModel.subtitle.getValue());
                    historyDeviceAdapter2.getActivity().setResult(-1, intent);
                }
                // The activity is closed whether or not a result was set.
                ActionMenuHelper.closeActivity(historyDeviceAdapter2.getActivity());
                return;
        }
    }
}
