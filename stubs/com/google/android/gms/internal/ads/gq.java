/*
 * Stands in for the Mobile Ads SDK's loaded interstitial ad. binder is the link that carries the
 * app's full-screen callback; show(activity) "shows" the ad: with no ad service there is nothing to
 * draw, so the callback hears that the ad was shown and then dismissed.
 */
package com.google.android.gms.internal.ads;

import android.app.Activity;

import binder.AdBinder;
import interstitial.InterstitialAd;

public final class gq extends InterstitialAd {
    public final AdBinder binder = new AdBinder();

    public void show(Activity activity) {
        binder.showAndDismiss();
    }
}
