/*
 * Stands in for the Mobile Ads SDK's FullScreenContentCallback: what a full-screen ad tells
 * while it is shown.
 */
package mobileads;

import fullscreen.AdError;

public abstract class FullScreenContentCallback {

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }
}
