/*
 * Reports a button press in DeviceWebPageDialog through the owner's callback: action 0 sends
 * onResult(false) and any other action sends onResult(true). This is the reverse of
 * DeleteNetworkClickListener's mapping. The dialog is then dismissed.
 */
package app.dialog;

import android.view.View;

import app.callback.DialogResultCallback;

public final class WebPageClickListener implements View.OnClickListener {

    /**
     * The dialog gives 0 to Cancel and 1 to OK, so true still means OK.
     */
    public final int action;
    public final DeviceWebPageDialog owner;

    public WebPageClickListener(DeviceWebPageDialog owner, int i) {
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
                    callback.onResult(false);

                this.owner.dismiss();
                return;

            default:
                callback2 = this.owner.callback;

                if (callback2 != null)
                    callback2.onResult(true);

                this.owner.dismiss();
        }
    }

}
