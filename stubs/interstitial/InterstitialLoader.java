/*
 * Stands in for the Mobile Ads SDK's InterstitialAd.load. There is no ad service here, so every
 * load answers "no fill" to its callback, on the main thread after the call returns.
 */
package interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import loader.AdLoaderCallback;
import mobileads.AdError;
import mobileads.AdRequest;

public final class InterstitialLoader {
    public static final int ERROR_CODE_NO_FILL = 3;

    private InterstitialLoader() {
    }

    public static void load(Context context, String adUnitId, AdRequest request, AdLoaderCallback callback) {
        new Handler(Looper.getMainLooper()).post(
                () -> callback.onAdFailedToLoad(new AdError(ERROR_CODE_NO_FILL, "No fill.")));
    }
}
