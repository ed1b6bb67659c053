/*
 * Click handler for the two buttons of LoadBackupDialog. The integer chosen at construction
 * decides whether a click reports true or false through the dialog's callback, and the dialog is
 * dismissed either way.
 */
package app.dialog;

import android.view.View;

public final class LoadBackupClickListener implements View.OnClickListener {
    public final int action;
    public final LoadBackupDialog owner;

    public LoadBackupClickListener(LoadBackupDialog dialog, int i) {
        action = i;
        owner = dialog;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // 0 is the confirm case. Every other value, including the 1 the dialog passes for cancel,
        // falls to default.
        switch (action) {
            case 0:
                LoadBackupDialog dialog = owner;
                if (dialog.callback != null) {
                    dialog.callback.onResult(true);
                }
                dialog.dismiss();
                return;
            default:
                LoadBackupDialog dialog2 = owner;
                if (dialog2.callback != null) {
                    dialog2.callback.onResult(false);
                }
                dialog2.dismiss();
                return;
        }
    }
}
