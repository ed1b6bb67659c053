/*
 * Stands in for the Mobile Ads SDK's AdListener: what a banner view tells about its loads.
 */
package mobileads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
