/*
 * Stands in for the Mobile Ads SDK's link to a loaded interstitial: it holds the full-screen
 * callback that the app attaches and passes the ad's show and dismiss events to it.
 */
package binder;

import android.os.RemoteException;

public final class AdBinder {
    private ContentCallbackWrapper callback;

    public void setContentCallback(ContentCallbackWrapper callback) throws RemoteException {
        this.callback = callback;
    }

    /** Tells the attached callback, if any, that the ad was shown and then closed. */
    public void showAndDismiss() {
        if (callback != null) {
            callback.callback.onAdShowedFullScreenContent();
            callback.callback.onAdDismissedFullScreenContent();
        }
    }
}
