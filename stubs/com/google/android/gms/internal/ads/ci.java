/*
 * Stands in for the Mobile Ads SDK's loaded app-open ad. content.fullScreenContentCallback holds
 * the full-screen callback the app attaches to it.
 */
package com.google.android.gms.internal.ads;

import mobileads.FullScreenContentCallback;

public final class ci {
    public final Content content = new Content();

    /** The ad's content part, which keeps the attached callback. */
    public static final class Content {
        public FullScreenContentCallback fullScreenContentCallback;
    }
}
