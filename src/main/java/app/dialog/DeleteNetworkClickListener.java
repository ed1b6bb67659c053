/*
 * Reports the choice made in DeleteNetworkDialog to the owner's callback through onResult:
 * true for action 0 and false for any other action. It then dismisses the dialog.
 */
package app.dialog;

import android.view.View;

import app.callback.DialogResultCallback;

public final class DeleteNetworkClickListener implements View.OnClickListener {

    public final int action;
    /**
     * The callback is read from this dialog on every click, so the listener sees a callback
     * assigned after it was created.
     */
    public final DeleteNetworkDialog owner;

    public DeleteNetworkClickListener(DeleteNetworkDialog owner, int i) {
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
