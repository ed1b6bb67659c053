/*
 * Runnable that performs one of two deferred jobs on the main activity, chosen by type. Type 0
 * styles the shared static search view, sets its hint and attaches a search listener; any other
 * type refreshes the device list.
 */
package app.devices2;

import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import app.util.ColorUtils;
import listeners.BillingAndSearchListener;

public final class SearchSetupTask implements Runnable {
    public final int type;
    public final MainActivity activity;
    public SearchSetupTask(MainActivity activity, int type) {
        this.type = type;
        this.activity = activity;
    }
    @Override
    public void run() {
        switch (type) {
            case 0:
                // MainActivity.searchView must already be set, since it is used three times here
                // without a null check.
                ColorUtils.applySearchViewColors(activity, MainActivity.searchView);
                MainActivity.searchView.setQueryHint(activity.getString(R.string.action_search));
                MainActivity.searchView.setOnQueryTextListener(new BillingAndSearchListener(28, activity));
                break;
            default: {
                activity.refreshList();
            }
        }
    }
}
