/*
 * Stands in for the Mobile Ads SDK's wrapper that carries an app's FullScreenContentCallback to a
 * loaded ad.
 */
package binder;

import mobileads.FullScreenContentCallback;

public final class ContentCallbackWrapper {
    public final FullScreenContentCallback callback;

    public ContentCallbackWrapper(FullScreenContentCallback callback) {
        this.callback = callback;
    }
}
