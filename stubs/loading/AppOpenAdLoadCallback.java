/*
 * Stands in for the Mobile Ads SDK's AppOpenAd.AppOpenAdLoadCallback: the loaded app-open ad or
 * the reason it did not load.
 */
package loading;

import mobileads.LoadAdError;

public abstract class AppOpenAdLoadCallback {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(LoadAdError error);
}
