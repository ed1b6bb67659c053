/*
 * Receives the result of an interstitial load. On success it stores the ad in
 * AdUtils.interstitialAd, stamps the time and attaches an InterstitialCallback; on failure it
 * clears the ad. Both paths end by clearing AdUtils.isAdLoading so that another load can start.
 */
package ads;

import android.content.Context;
import android.os.RemoteException;

import app.host.HostActivity;

import binder.AdBinder;
import binder.ContentCallbackWrapper;

import com.google.android.gms.internal.ads.gq;

import interstitial.InterstitialAd;

import loader.InterstitialAdLoadCallback;

import logging.AdLog;

import mobileads.LoadAdError;

import settings.PreferenceStore;

/**
 * Responsible for loading a new ad.
 */
public final class AdLoadCallback extends InterstitialAdLoadCallback {
    public final Context context;

    public AdLoadCallback(HostActivity activity) {
        context = activity;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AdUtils.interstitialAd = null;
        AdUtils.isInterstitialShowing = false;
        AdUtils.isAdLoading = false;
    }

    @Override
    public final void onAdLoaded(Object ad) {
        // The loaded object must be a gq, because it is cast to that type before being stored.
        InterstitialAd loadedAd = (InterstitialAd) ad;

        PreferenceStore store = new PreferenceStore(context);

        AdUtils.interstitialAd = (gq) loadedAd;
        AdUtils.lastInterstitialTime = System.currentTimeMillis();

        // Set the full screen content callback of the loaded ad.
        gq interstitialAd = AdUtils.interstitialAd;
        // Passing this gives the InterstitialCallback access to the context held here for
        // resetting counters on dismissal.
        InterstitialCallback callback = new InterstitialCallback(this, store);
        try {
            AdBinder binder = interstitialAd.binder;
            // When the ad has no binder, no callback is attached, and dismiss or show events will
            // not reach InterstitialCallback.
            if (binder != null)
                binder.setContentCallback(new ContentCallbackWrapper(callback));
        } catch (RemoteException e) {
            // A RemoteException is only logged. isAdLoading is still cleared after it, so loading
            // is never left stuck.
            AdLog.warn("#007 Could not call remote method.", e);
        }
        AdUtils.isAdLoading = false;
    }
}
