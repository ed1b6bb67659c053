/*
 * Handles two kinds of toolbar click for HistoryDeviceAdapter, chosen by mode. Mode 0 leaves
 * selection mode: it clears the selected devices, rebuilds the toolbar and passes FALSE to the
 * view model's selectionMode. Any other mode acts as back navigation: an open search view is
 * collapsed first, and otherwise the activity is closed, returning a result only when
 * reloadData holds true.
 */
package app.devicelist;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.menu.ActionMenuHelper;

public final class ActionClickListener implements View.OnClickListener {

    public final int mode;
    public final HistoryDeviceAdapter owner;

    public ActionClickListener(HistoryDeviceAdapter owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                owner.clearSelection();
                owner.setupToolbar();
                owner.viewModel.selectionMode.setValue(Boolean.FALSE);
                return;
            default:
                DbDevicesViewModel viewModel = owner.viewModel;
                SearchView searchView = owner.searchView;
                // While the search view is expanded, the click only empties the query text and
                // collapses the search view, so a second click is needed to leave the screen.
                if (searchView != null && !searchView.isIconified()) {
                    SearchView.SearchAutoComplete searchAutoComplete = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
                    searchAutoComplete.setText("");
                    searchAutoComplete.setSelection(searchAutoComplete.length());
                    searchView.setQuery("", false);
                    searchView.onActionViewCollapsed();
                    return;
                }
                // The result carries reload_data=true and the DeviceInfo held in changedDevice.
                if (viewModel.reloadData.getValue()) {
                    Intent intent = new Intent();
                    intent.putExtra("reload_data", true);
                    intent.putExtra("device_object", viewModel.changedDevice.getValue());
                    owner.getActivity().setResult(Activity.RESULT_OK, intent);
                }
                // The activity is closed whether or not a result was set.
                ActionMenuHelper.closeActivity(owner.getActivity());
                return;
        }
    }
}
