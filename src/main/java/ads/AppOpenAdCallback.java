/*
 * The app's full-screen callback on a loaded app-open ad (see AppOpenLoadCallback). A shown
 * ad counts in times_load_ad, which the daily load limit checks; once it is closed or fails to
 * show, the held ad is dropped.
 */
package ads;

import android.content.SharedPreferences;

import fullscreen.AdError;
import mobileads.FullScreenContentCallback;
import settings.PreferenceStore;

public final class AppOpenAdCallback extends FullScreenContentCallback {
    public final AppOpenLoadCallback loadCallback;

    public AppOpenAdCallback(AppOpenLoadCallback loadCallback) {
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        AppOpenAdState.loadedAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {
        AppOpenAdState.loadedAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        SharedPreferences prefs = PreferenceStore.getPrefs(loadCallback.context);
        prefs.edit().putInt("times_load_ad", prefs.getInt("times_load_ad", 0) + 1).apply();
    }
}
