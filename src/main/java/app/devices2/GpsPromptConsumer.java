/*
 * Shows the GPS dialog when the result is true, and hands it a PermissionCallback built from the
 * same screen, activity, launcher and dialog host, so the user's choice is handled there. A false
 * result does nothing.
 */
package app.devices2;

import com.obriria.wifinetworkscanner.main.MainActivity;

import java.util.function.Consumer;

import app.dialog.LocationEnabledDialog;
import app.dialog.StateViewModel;
import app.host.HostActivity;
import app.launcher.ResultLauncher;
import app.menu.ActionMenuHelper;

public final class GpsPromptConsumer implements Consumer {

    public final StateViewModel dialogHost;
    public final ResultLauncher launcher;
    public final HostActivity activity;
    public final MainActivity.MainScreen host;

    public GpsPromptConsumer(MainActivity.MainScreen host, HostActivity activity, ResultLauncher launcher, StateViewModel dialogHost) {
        this.host = host;
        this.activity = activity;
        this.launcher = launcher;
        this.dialogHost = dialogHost;
    }

    @Override
    public void accept(Object object) {
        // The object must be a non-null Boolean; null fails when unboxed.
        boolean prompt = (Boolean) object;
        if (prompt) {
            LocationEnabledDialog dialog = new LocationEnabledDialog();
            dialog.callback = new PermissionCallback(host, activity, launcher, dialogHost);
            ActionMenuHelper.showDialog(activity, dialog, "dialog_gps_enabled");
        }
    }
}
