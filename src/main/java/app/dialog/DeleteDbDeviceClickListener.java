/*
 * Turns a click on either DeleteDbDeviceDialog button into a boolean for the owner's
 * DialogResultCallback: action 0 sends true and any other action sends false. It then
 * dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.callback.DialogResultCallback;

public final class DeleteDbDeviceClickListener implements View.OnClickListener {

    /**
     * The dialog sets 0 for OK and 1 for Cancel. A null callback skips only the report, not the
     * dismissal.
     */
    public final int action;
    public final DeleteDbDeviceDialog owner;

    public DeleteDbDeviceClickListener(DeleteDbDeviceDialog owner, int i) {
        this.action = i;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        DialogResultCallback callback;
        DialogResultCallback callback2;
        switch (this.action) {
            case 0:
                callback = this.owner.callback;

                if (callback != null)
                    callback.onResult(true);

                this.owner.dismiss();
                return;

            default:
                callback2 = this.owner.callback;

                if (callback2 != null)
                    callback2.onResult(false);

                this.owner.dismiss();
        }
    }

}
