/*
 * Stands in for the Mobile Ads SDK's load callback of the second full-screen format (the app-open
 * ad): the loaded ad or the reason it did not load.
 */
package loading;

import mobileads.AdError;

public abstract class LoadCallback {

    public abstract void onAdLoaded(Object ad);

    public abstract void onAdFailedToLoad(AdError error);
}
