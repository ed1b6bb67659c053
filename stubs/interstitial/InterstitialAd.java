/*
 * Stands in for the Mobile Ads SDK's InterstitialAd, the loaded full-screen ad (its working form
 * is com.google.android.gms.internal.ads.gq). There is no ad service here, so every load answers
 * "no fill" to its callback, on the main thread after the call returns.
 */
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import loader.InterstitialAdLoadCallback;
import mobileads.AdRequest;
import mobileads.LoadAdError;

public abstract class InterstitialAd {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new LoadAdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
