/*
 * Handles the answer from the location dialog. A positive answer with an activity checks the
 * location permissions and the location setting, then either requests both permissions or starts a
 * scan session as needed. A negative answer refreshes the current network's device list when a
 * device adapter exists.
 */
package app.devices2;

import android.Manifest;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obriria.wifinetworkscanner.main.MainActivity;

import app.callback.DialogResultCallback;
import app.dialog.StateViewModel;
import app.host.HostActivity;
import app.launcher.ResultLauncher;
import app.menu.ActionMenuHelper;
import settings.PreferenceStore;
import app.util.StringUtils;

public final class PermissionCallback implements DialogResultCallback {

    public final StateViewModel dialogHost;
    public final ResultLauncher launcher;
    public final HostActivity activity;
    public final MainActivity.MainScreen host;

    public PermissionCallback(MainActivity.MainScreen host, HostActivity activity, ResultLauncher launcher, StateViewModel dialogHost) {
        this.host = host;
        this.activity = activity;
        this.launcher = launcher;
        this.dialogHost = dialogHost;
    }

    @Override
    public void onResult(boolean action) {
        if (action) {
            if (activity != null) {
                // On API 27 and above, while the location_message preference (default true) is
                // set, a missing fine or coarse permission requests both and stops here.
                if (Build.VERSION.SDK_INT >= 27) {
                    SharedPreferences pref = PreferenceStore.getPrefs(activity);
                    if (pref.getBoolean("location_message", true)) {
                        int fineLocation = StringUtils.checkPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION);
                        int coarseLocation = StringUtils.checkPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION);

                        boolean fineGranted = fineLocation == PackageManager.PERMISSION_GRANTED;
                        boolean coarseGranted = coarseLocation == PackageManager.PERMISSION_GRANTED;

                        // Ask for the location permissions when either one is missing
                        if (!fineGranted || !coarseGranted) {
                            launch();
                            return;
                        }
                    }
                }
                // With permissions in place, a disabled location setting starts a scan session
                // through ActionMenuHelper with the dialog host. An enabled one needs nothing
                // further.
                if (!ActionMenuHelper.isLocationEnabled(activity)) {
                    ActionMenuHelper.openLocationSettings(activity, dialogHost);
                    return;
                }
                return;
            }
            // Without an activity nothing can be checked, so the permissions are requested
            // directly.
            launch();
        } else if (MainActivity.deviceAdapter != null) {
            String ssid = MainActivity.networkInfo.getSsid();
            host.refreshNetwork(ssid);
        }
    }

    /**
     * Asks for fine and coarse location together, and does nothing when no launcher was given.
     */
    private void launch() {
        if (launcher != null) {
            String[] permissions = {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            launcher.launch(permissions);
        }
    }
}
