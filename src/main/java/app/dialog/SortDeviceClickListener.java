/*
 * Handles OK and Cancel of SortDeviceDialog. Action 0 saves the chosen sortType under
 * get_device_sort and reports true; any other action reports false. Both then dismiss the dialog.
 */
package app.dialog;

import android.view.View;

import settings.PreferenceStore;

public final class SortDeviceClickListener implements View.OnClickListener {

    public final int action;
    public final SortDeviceDialog owner;

    public SortDeviceClickListener(SortDeviceDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        if (action == 0) {
            PreferenceStore.getPrefs(view.getContext()).edit().putInt("get_device_sort", owner.sortType).apply();
        }
        if (owner.settings != null) {
            owner.settings.onResult(action == 0);
        }
        owner.dismiss();
    }

}
