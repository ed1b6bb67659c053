/*
 * Stands in for the Mobile Ads SDK's InterstitialAdLoadCallback: the answer to
 * InterstitialLoader.load, either the loaded ad or the reason it did not load.
 */
package loader;

import mobileads.AdError;

public abstract class AdLoaderCallback {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(AdError error);
}
