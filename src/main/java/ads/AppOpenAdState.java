/*
 * The app-open ad held between its load (AppOpenLoadCallback) and its show: the ad, when it
 * loaded, and whether a load is running.
 */
package ads;

import com.google.android.gms.internal.ads.ci;

public final class AppOpenAdState {
    public static ci loadedAd;
    public static long loadTime;
    public static boolean isLoadingAd;

    private AppOpenAdState() {
    }
}
