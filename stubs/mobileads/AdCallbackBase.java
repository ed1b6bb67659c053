/*
 * Stands in for the Mobile Ads SDK's FullScreenContentCallback: what a full-screen ad tells
 * while it is shown. onAdFailedToLoad is the failure to show.
 */
package mobileads;

import fullscreen.AdError;

public abstract class AdCallbackBase {

    public void onAdDismissed() {
    }

    public void onAdFailedToLoad(AdError error) {
    }

    public void onAdShown() {
    }
}
