/*
 * Handles the two buttons of WifiEnabledDialog. Action 0 passes true to
 * listener.onResult and any other action passes false; both then dismiss the
 * dialog.
 */
package app.dialog;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final int action;
    public final WifiEnabledDialog owner;

    public ConfirmClickListener(WifiEnabledDialog owner, int action) {
        this.action = action;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0: {
                WifiEnabledDialog dialog = owner;
                // With no listener set, the result is dropped but the dialog is still
                // dismissed.
                if (dialog.listener != null) {
                    dialog.listener.onResult(true);
                }
                dialog.dismiss();
                break;
            }
            default: {
                WifiEnabledDialog dialog = owner;
                if (dialog.listener != null) {
                    dialog.listener.onResult(false);
                }
                dialog.dismiss();
                break;
            }
        }
    }
}
