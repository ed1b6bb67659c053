/*
 * The app's listener on the main-screen banner (kind 1, the only kind the app creates). A
 * loaded banner shows its container and counts in times_banner_ad, which the daily banner limit
 * checks; a banner that fails to load hides the container.
 */
package ads;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.FrameLayout;

import mobileads.LoadAdError;
import mobileads.AdListener;
import settings.PreferenceStore;

public final class BannerAdListener extends AdListener {
    public final FrameLayout container;
    public final int kind;
    public final PreferenceStore store;

    public BannerAdListener(FrameLayout container, int kind, PreferenceStore store) {
        this.container = container;
        this.kind = kind;
        this.store = store;
    }

    @Override
    public void onAdLoaded() {
        container.setVisibility(View.VISIBLE);
        SharedPreferences prefs = PreferenceStore.getPrefs(store.context);
        prefs.edit().putInt("times_banner_ad", prefs.getInt("times_banner_ad", 0) + 1).apply();
    }

    @Override
    public void onAdFailedToLoad(LoadAdError error) {
        container.setVisibility(View.GONE);
    }
}
