/*
 * The saved-devices screen's search box: each change of the text filters the list again through
 * BackgroundTaskRunner kind 6 (search in the background, then the rows are replaced).
 */
package app.devicelist;

import androidx.appcompat.widget.SearchView;

import app.ui.resources.BackgroundTaskRunner;

public final class DeviceQueryListener implements SearchView.OnQueryTextListener {

    public final HistoryDeviceAdapter adapter;

    public DeviceQueryListener(HistoryDeviceAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        new BackgroundTaskRunner(adapter, 6, query).run();
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // false lets the search view hide the keyboard; the list already shows this query.
        return false;
    }
}
