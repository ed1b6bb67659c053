/*
 * Handles two kinds of callback for the main activity: results from a launched activity, and
 * lifecycle Observer notifications. An OK result with data either refreshes the static device list
 * controller in place, according to an integer reload type extra, or, when a reload flag is set
 * instead, saves the current items into the activity's intent and recreates the activity. Change
 * notifications only rebuild the options menu.
 */
package app.devices2;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.Observer;

import app.launcher.ActivityResult;
import app.launcher.ActivityResultListener;
import com.obriria.wifinetworkscanner.main.MainActivity;
import settings.PreferenceStore;

import java.util.ArrayList;

public final class MainActivityObserver implements Observer, ActivityResultListener {
public final MainActivity activity;

    public MainActivityObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object result) {
        ActivityResult res = (ActivityResult) result;
        if (res.resultCode == Activity.RESULT_OK && res.data != null) {
            Intent intent = res.data;
            // A missing reload type reads as -1, and only then can the recreate branch run; both
            // branches need the static controller to exist.
            int reloadType = intent.getIntExtra("reload_data_type", -1);
            boolean shouldRecreate = intent.getBooleanExtra("reload_data", false);
            if (reloadType != -1 && MainActivity.deviceAdapter != null) {
                // Type 0 rereads compact_mode, which defaults to false, and passes the current
                // items back through updateItems so the setting applies to them.
                if (reloadType == 0) {
                    MainActivity.deviceAdapter.compactMode = PreferenceStore.getPrefs(MainActivity.deviceAdapter.prefs.context).getBoolean("compact_mode", false);
                    MainActivity.deviceAdapter.updateItems(MainActivity.deviceAdapter.items);
                }
                // Types 1 and 3 both call refreshVendorNames, while type 2 copies
                // shouldShowHostName into showHostName and passes the items back through
                // updateItems; the checks are separate ifs, but only one value can match.
                if (reloadType == 1) {
                    MainActivity.deviceAdapter.refreshVendorNames();
                }
                if (reloadType == 2) {
                    MainActivity.deviceAdapter.showHostName = MainActivity.deviceAdapter.prefs.shouldShowHostName();
                    MainActivity.deviceAdapter.updateItems(MainActivity.deviceAdapter.items);
                }
                if (reloadType == 3)
                    MainActivity.deviceAdapter.refreshVendorNames();
            } else if (shouldRecreate && MainActivity.deviceAdapter != null) {
                ArrayList currentItems = MainActivity.deviceAdapter.items;
                if (currentItems != null && !currentItems.isEmpty()) {
                    // The copy goes into the activity's own intent under retain_list before
                    // recreate(); a null or empty list stores nothing.
                    ArrayList items = new ArrayList<>(currentItems);
                    activity.getIntent().putParcelableArrayListExtra("retain_list", items);
                }
                activity.recreate();
            }
        }
    }

    @Override
    public void onChanged(final Object notification) {
        // The value is never read; every change rebuilds the options menu.
        activity.invalidateOptionsMenu();
    }
}
