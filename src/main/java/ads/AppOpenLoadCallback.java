/*
 * Receives the result of an app-open ad load and records it in AppOpenAdState statics. A failure
 * only clears isLoadingAd, while a success also stores the ad and its load time.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ci;

import mobileads.LoadAdError;
import loading.AppOpenAdLoadCallback;

public final class AppOpenLoadCallback extends AppOpenAdLoadCallback {
    public final Context context;

    public AppOpenLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError error) {
        AppOpenAdState.isLoadingAd = false;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        AppOpenAdState.loadedAd = (ci) obj;
        AppOpenAdState.loadTime = System.currentTimeMillis();
        AppOpenAdState.isLoadingAd = false;

        ci ad = AppOpenAdState.loadedAd;
        // Attaches an AppOpenAdCallback wrapping this callback to the loaded ad's content.
        AppOpenAdCallback callback = new AppOpenAdCallback(this);
        ad.content.fullScreenContentCallback = callback;
    }

}
