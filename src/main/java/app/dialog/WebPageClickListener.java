/*
 * Reports a button press in DeviceWebPageDialog through the owner's callback: action 0 sends
 * onResult(false) and any other action sends onResult(true). This is the reverse of
 * DeleteNetworkClickListener's mapping. The dialog is then dismissed.
 */
package app.dialog;

import android.view.View;

import app.callback.DeleteDbDeviceCallback;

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
        DeleteDbDeviceCallback taskRunner;
        DeleteDbDeviceCallback taskRunner2;
        switch (this.action) {
            case 0:
                taskRunner = this.owner.callback;

                if (taskRunner != null)
                    taskRunner.onResult(false);

                this.owner.dismiss();
                return;

            default:
                taskRunner2 = this.owner.callback;

                if (taskRunner2 != null)
                    taskRunner2.onResult(true);

                this.owner.dismiss();
        }
    }

}
