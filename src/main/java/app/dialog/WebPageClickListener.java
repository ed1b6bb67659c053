/*
 * Reports a button press in DeviceWebPageDialog through the owner's TaskRunner: action 0 sends
 * onComplete(false) and any other action sends onComplete(true). This is the reverse of
 * DeleteNetworkClickListener's mapping. The dialog is then passed O(false, false).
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

                this.owner.O(false, false);
                return;

            default:
                taskRunner2 = this.owner.callback;

                if (taskRunner2 != null)
                    taskRunner2.onResult(true);

                this.owner.O(false, false);
        }
    }

}
