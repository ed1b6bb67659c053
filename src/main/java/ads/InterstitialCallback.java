/*
 * Handles the full-screen events of an interstitial that AdLoadCallback attached. It updates the
 * static AdUtils fields and records show state in the PreferenceStore.
 */
package ads;

import android.content.Context;
import android.content.SharedPreferences;

import fullscreen.AdError;

import mobileads.FullScreenContentCallback;

import settings.PreferenceStore;

/**
 * Interstitial callback, responsible for displaying and reacting to events.
 */
public final class InterstitialCallback extends FullScreenContentCallback {
    public final AdLoadCallback loadCallback;
    public final PreferenceStore store;

    public InterstitialCallback(AdLoadCallback loadCallback, PreferenceStore store) {
        this.loadCallback = loadCallback;
        this.store = store;
    }

    @Override
    public final void onAdDismissedFullScreenContent() {
        // Clearing the ad allows a new one to load. The dismissal time and the counter reset use
        // the context held by the load callback.
        AdUtils.interstitialAd = null;
        AdUtils.isInterstitialShowing = false;
        AdUtils.lastInterstitialTime = System.currentTimeMillis();

        AdUtils.resetAdCounters(loadCallback.context);

        // Save value to View Ad later.
        store.setShowInterstitialAd(false);
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError error) {
        AdUtils.interstitialAd = null;
        // The same two fields are set here as in AdLoadCallback.onAdFailedToLoad: no ad is
        // showing.
        AdUtils.isInterstitialShowing = false;
    }

    @Override
    public final void onAdShowedFullScreenContent() {
        // Increase shown ads value.
        Context context = store.context;
        // The count starts from a default of 0, so the first show stores 1.
        int timesShown = PreferenceStore.getPrefs(context).getInt("times_interstitial_ad", 0) + 1;
        SharedPreferences.Editor editor = PreferenceStore.getPrefs(context).edit();
        editor.putInt("times_interstitial_ad", timesShown);
        editor.apply();

        // Save value in main screen.
        store.setShowInterstitialAd(true);
    }
}
