/*
 * Stands in for the Mobile Ads SDK's wrapper that carries an app's FullScreenContentCallback
 * (mobileads.AdCallbackBase) to a loaded ad.
 */
package binder;

import mobileads.AdCallbackBase;

public final class ContentCallbackWrapper {
    public final AdCallbackBase callback;

    public ContentCallbackWrapper(AdCallbackBase callback) {
        this.callback = callback;
    }
}
