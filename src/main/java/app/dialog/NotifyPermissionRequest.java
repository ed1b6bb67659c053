/*
 * Asks for the permission the new-devices notification needs from Android 13 on:
 * NotifyPermissionDialog explains it first, and only its OK requests POST_NOTIFICATIONS; Cancel
 * leaves it unrequested.
 */
package app.dialog;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.app.ActivityCompat;

import app.callback.DialogResultCallback;
import app.host.HostActivity;
import app.menu.ActionMenuHelper;
import app.util.StringUtils;

public final class NotifyPermissionRequest implements DialogResultCallback {

    public static final String TAG = "notify_permission";
    public static final int REQUEST_CODE = 33;

    public final HostActivity activity;

    public NotifyPermissionRequest(HostActivity activity) {
        this.activity = activity;
    }

    /**
     * Shows the dialog when the permission is needed and not granted; a dialog restored with the
     * activity gets its callback back instead.
     */
    public static void ask(HostActivity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU
                || StringUtils.checkPermission(activity, Manifest.permission.POST_NOTIFICATIONS) == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        NotifyPermissionDialog dialog = (NotifyPermissionDialog) activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (dialog != null) {
            dialog.callback = new NotifyPermissionRequest(activity);
            return;
        }
        dialog = new NotifyPermissionDialog();
        dialog.callback = new NotifyPermissionRequest(activity);
        ActionMenuHelper.showDialog(activity, dialog, TAG);
    }

    @Override
    public void onResult(boolean confirmed) {
        if (confirmed) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.POST_NOTIFICATIONS}, REQUEST_CODE);
        }
    }
}
