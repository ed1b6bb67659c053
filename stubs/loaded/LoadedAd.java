/*
 * Stands in for the Mobile Ads SDK's InterstitialAd, the loaded full-screen ad (its working
 * form is com.google.android.gms.internal.ads.gq).
 */
package loaded;

public abstract class LoadedAd {
}
