/*
 * The daily ad limits: how many banners, interstitials and app-open ads may be counted per day.
 * AdTask sets them from the app's install age before any ad is asked for; until then they are 0,
 * so no ad passes. canLoadAds is the app-open gate.
 */
package limits;

import android.content.Context;
import android.content.SharedPreferences;

import settings.PreferenceStore;

public final class AdLimits {
    public static int bannerLimit = 0;
    public static int interstitialLimit = 0;
    public static int loadLimit = 0;

    private AdLimits() {
    }

    /** Needs the stored consent flag and an app-open count below loadLimit. */
    public static boolean canLoadAds(Context context) {
        if (context == null) {
            return false;
        }
        SharedPreferences prefs = PreferenceStore.getPrefs(context);
        return prefs.getBoolean("can_request_ads", false) && prefs.getInt("times_load_ad", 0) < loadLimit;
    }
}
