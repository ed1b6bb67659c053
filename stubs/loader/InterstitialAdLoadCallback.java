/*
 * Stands in for the Mobile Ads SDK's InterstitialAdLoadCallback: the answer to
 * InterstitialAd.load, either the loaded ad or the reason it did not load.
 */
package loader;

import mobileads.LoadAdError;

public abstract class InterstitialAdLoadCallback {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
