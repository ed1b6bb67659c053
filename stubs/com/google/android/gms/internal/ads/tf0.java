/*
 * Stands in for the Mobile Ads SDK's banner listener bound to the banner's container. It does
 * nothing: the app sets it and replaces it with its own listener at once.
 */
package com.google.android.gms.internal.ads;

import android.widget.FrameLayout;

import mobileads.AdListener;

public final class tf0 extends AdListener {
    public final FrameLayout container;

    public tf0(FrameLayout container) {
        this.container = container;
    }
}
