/*
 * Receives the result of an interstitial load and records it in StringUtils statics. A failure
 * only clears isLoadingAd, while a success also stores the ad and its load time.
 */
package ads;

import android.content.Context;

import com.google.android.gms.internal.ads.ci;

import admob.LoadError;
import loading.LoadCallback;
import util.StringUtils;

public final class InterstitialLoadCallback extends LoadCallback {
    public final Context context;

    public InterstitialLoadCallback(Context context) {
        this.context = context;
    }

    @Override
    public final void onAdFailedToLoad(LoadError error) {
        StringUtils.isLoadingAd = false;
    }

    @Override
    public final void onAdLoaded(Object obj) {
        StringUtils.loadedAd = (ci) obj;
        StringUtils.loadTime = System.currentTimeMillis();
        StringUtils.isLoadingAd = false;

        ci ad = StringUtils.loadedAd;
        // Attaches a d_2 wrapping this callback to the loaded ad's field b.m.
        com.google.ads.mediation.d_2 callback = new com.google.ads.mediation.d_2(this);
        ad.b.m = callback;
    }

}
