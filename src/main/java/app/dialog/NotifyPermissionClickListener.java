/*
 * Handles the two buttons of NotifyPermissionDialog. Case 0 sends false to the callback, and case
 * 1 or any other value sends true; the dialog is then dismissed in both.
 */
package app.dialog;

import android.view.View;

public final class NotifyPermissionClickListener implements View.OnClickListener {
    public final int action;
    public final NotifyPermissionDialog owner;

    public NotifyPermissionClickListener(NotifyPermissionDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Here case 0 is the cancel button, the reverse of the backup and location listeners,
        // where 0 means OK.
        switch (action) {
            case 0:
                NotifyPermissionDialog dialog = owner;
                if (dialog.callback != null) {
                    dialog.callback.onResult(false);
                }
                dialog.dismiss();
                return;
            default:
                NotifyPermissionDialog dialog2 = owner;
                if (dialog2.callback != null) {
                    dialog2.callback.onResult(true);
                }
                dialog2.dismiss();
                return;
        }
    }
}
