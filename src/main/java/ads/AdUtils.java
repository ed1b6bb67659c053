/*
 * Holds the app's ad gating and display helpers, all static, driven by counters in the shared
 * preferences from PreferenceStore and by a few in-memory flags. trackActivityAndLoadAd counts
 * user actions and starts an interstitial load once enough actions and time have passed.
 * maybeShowInterstitial applies similar checks and shows either the held interstitial or a house
 * ad, and resetAdCounters restarts the action count and the timer. canShowBannerAd and getAdSize
 * decide whether a banner appears and at what size, while configureSystemBars and isDarkMode set
 * edge-to-edge system bars whose icon shade follows the dark mode setting.
 */
package ads;

import android.app.UiModeManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowMetrics;
import android.view.inputmethod.EditorInfo;
import android.widget.FrameLayout;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.Lifecycle;

import com.google.android.gms.internal.ads.gq;
import com.obriria.housead.AdHouse;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import insets.ContentInsetsListener;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import mobileads.AdSize;
import mobileads.AdExtrasBuilder;
import mobileads.AdRequest;
import app.host.HostActivity;
import androidx.core.view.WindowCompat;
import interstitial.InterstitialAd;
import limits.AdLimits;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import settings.PreferenceStore;
import app.menu.ActionMenuHelper;
import app.util.ColorUtils;

public abstract class AdUtils {
    /**
     * Process-wide state shared by every caller and reset when the process restarts. A non-null
     * value blocks new loads in trackActivityAndLoadAd and is what maybeShowInterstitial shows.
     */
    public static gq interstitialAd;
    /**
     * True from the moment a load starts. While it is set, no second load begins and
     * maybeShowInterstitial does nothing.
     */
    public static boolean isAdLoading = false;
    public static boolean isAdReady = false;
    /**
     * Wall-clock millis of the last 60-minute reset in maybeShowInterstitial. Because it starts at
     * 0, the first qualifying call there resets at once.
     */
    public static long lastInterstitialTime = 0;
    public static boolean isInterstitialShowing = false;

    /**
     * A banner is allowed only when the stored consent flag allows ads, the app has been opened at
     * least once, the open count is even, and fewer banners than AdLimits.bannerLimit have been
     * counted. For example, 4 opens passes and 3 fails. A null context yields false.
     */
    public static boolean canShowBannerAd(Context context) {
        if (context != null) {
            int openTimes = PreferenceStore.getPrefs(context).getInt("app_open_times", 0);
            boolean canRequestAds = PreferenceStore.getPrefs(context).getBoolean("can_request_ads", false);
            boolean underBannerLimit = PreferenceStore.getPrefs(context).getInt("times_banner_ad", 0) < AdLimits.bannerLimit;
            boolean evenOpen = openTimes % 2 == 0;

            return canRequestAds && (openTimes > 0) && evenOpen && underBannerLimit;
        }
        return false;
    }

    /**
     * Needs both the stored consent flag and an interstitial count below
     * AdLimits.interstitialLimit. A null context gives false.
     */
    public static boolean canRequestInterstitial(HostActivity context) {
        if (context != null) {
            boolean canRequestAds = PreferenceStore.getPrefs(context).getBoolean("can_request_ads", false);
            boolean underInterstitialLimit = PreferenceStore.getPrefs(context).getInt("times_interstitial_ad", 0) < AdLimits.interstitialLimit;

            return canRequestAds && underInterstitialLimit;
        }
        return false;
    }

    public static void trackActivityAndLoadAd(HostActivity context) {
        if (canRequestInterstitial(context)) {
            int count = PreferenceStore.getPrefs(context).getInt("user_activity_counter", 0);
            int timesInterstitialAd = PreferenceStore.getPrefs(context).getInt("times_interstitial_ad", 0);
            // last_ad_time defaults to now, so with no stored time the elapsed span is about 0 and
            // only a zero interstitial count passes the time test. Otherwise at least 110 whole
            // seconds must have passed since the stored time.
            long millisSinceLastAd = System.currentTimeMillis() - PreferenceStore.getPrefs(context).getLong("last_ad_time", System.currentTimeMillis());
            long secondsSinceLastAd = TimeUnit.MILLISECONDS.toSeconds(millisSinceLastAd);
            boolean isMinimumTimePassed = (timesInterstitialAd == 0) || secondsSinceLastAd >= 110;
            int incrementedCount = count + 1;

            // The counter is saved on every call that passes the gate, even when no load follows,
            // so the second qualifying call is the first that can load.
            SharedPreferences.Editor editorUpdate = PreferenceStore.getPrefs(context).edit();
            editorUpdate.putInt("user_activity_counter", incrementedCount);
            editorUpdate.apply();

            // canRequestInterstitial is checked again here. A held ad or a load already in
            // progress stops another request.
            if (incrementedCount >= 2 && isMinimumTimePassed && !isInterstitialShowing && canRequestInterstitial(context) && interstitialAd == null && !isAdLoading) {
                // Set before the load call so that repeated actions cannot start a second load
                // while the flag is up.
                isAdLoading = true;
                AdExtrasBuilder requestBuilder = new AdExtrasBuilder(3);
                InterstitialAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", new AdRequest(requestBuilder), new AdLoadCallback(context));
            }
        }
    }

    /**
     * Must run after the content view exists, since it looks up android.R.id.content. Turning off
     * decor fitting lets content draw under the bars, and ContentInsetsListener then handles the
     * insets for the content view.
     */
    public static void configureSystemBars(HostActivity activity) {
        Window window = activity.getWindow();
        if (window != null) {
            WindowCompat.setDecorFitsSystemWindows(window, false);
            if (Build.VERSION.SDK_INT >= 30) {
                final WindowInsetsController insetsController = window.getInsetsController();
                if (insetsController != null) {
                    // On API 30 and above, hidden bars reappear briefly on a swipe.
                    insetsController.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
                }
            }
        }
        View contentInsetsView = activity.findViewById(android.R.id.content);

        ContentInsetsListener onApplyWindowInsetsListener = new ContentInsetsListener();
        ViewCompat.setOnApplyWindowInsetsListener(contentInsetsView, onApplyWindowInsetsListener);

        // Asks for an inset pass right away so the new listener sees the current insets without
        // waiting for a layout change.
        ViewCompat.requestApplyInsets(contentInsetsView);
        boolean isDarkMode = isDarkMode(activity);
        Window windowConfig = activity.getWindow();
        View decorView = windowConfig.getDecorView();
        if (Build.VERSION.SDK_INT >= 30) {
            final WindowInsetsControllerCompat windowConfigController = WindowCompat.getInsetsController(windowConfig, decorView);

            // Light bar appearance means dark icons, so dark mode turns it off for both bars and
            // light mode turns it on.
            if (isDarkMode) {
                windowConfigController.setAppearanceLightStatusBars(false);
                windowConfigController.setAppearanceLightNavigationBars(false);
            } else {
                windowConfigController.setAppearanceLightStatusBars(true);
                windowConfigController.setAppearanceLightNavigationBars(true);
            }
        }
        else {
            int uiVisibility;
            int barColor;

            // Below API 30 the same choice is made with the light-bar flags on the decor view.
            // Masking only these two bits keeps any other flags already set, and the bar colors
            // are painted black or white to match.
            uiVisibility = decorView.getSystemUiVisibility();
            if (isDarkMode) {
                uiVisibility &= ~(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                barColor = ColorUtils.getColor(activity, R.color.black);
            } else {
                uiVisibility |= (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
                barColor = ColorUtils.getColor(activity, R.color.white);
            }

            decorView.setSystemUiVisibility(uiVisibility);
            windowConfig.setNavigationBarColor(barColor);
            windowConfig.setStatusBarColor(barColor);
        }
    }

    /**
     * Needs connectivity and does nothing while a load is running. Unlike the load path, it
     * requires 120 seconds since last_ad_time (unless no interstitial has been counted yet), at
     * least 2 counted actions and a count still under the limit.
     */
    public static void maybeShowInterstitial(HostActivity context) {
        if (ActionMenuHelper.isConnected(context) && !isAdLoading) {
            int timesInterstitialAds = PreferenceStore.getPrefs(context).getInt("times_interstitial_ad", 0);
            int userActivityCount = PreferenceStore.getPrefs(context).getInt("user_activity_counter", 0);
            long timeSinceLastAd = System.currentTimeMillis() - PreferenceStore.getPrefs(context).getLong("last_ad_time", System.currentTimeMillis());
            long secondsSinceLastAd = TimeUnit.MILLISECONDS.toSeconds(timeSinceLastAd);

            boolean isAllowedTime = (timesInterstitialAds == 0) || (secondsSinceLastAd >= 120);
            boolean hasEnoughActivity = userActivityCount >= 2;
            boolean isWithinLimit = timesInterstitialAds < AdLimits.interstitialLimit;

            // Measured from the in-memory stamp, not the stored one. At 60 minutes or more, the
            // held ad and the showing flag are cleared and the stamp moves to now, so a held ad
            // older than that window is dropped before showing.
            long timeElapsedInMs = System.currentTimeMillis() - lastInterstitialTime;
            long minutes = TimeUnit.MILLISECONDS.toMinutes(timeElapsedInMs);

            long thresholdMinutes = 60;
            boolean adReset = minutes >= thresholdMinutes;

            if (hasEnoughActivity && isAllowedTime && isWithinLimit) {
                if (adReset) {
                    interstitialAd = null;
                    isInterstitialShowing = false;
                    lastInterstitialTime = System.currentTimeMillis();
                }
                // Returns unless the activity is neither finishing nor destroyed and the lifecycle
                // check against RESUMED passes.
                if (!(context.isFinishing() || context.isDestroyed() ? false : (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)))) return;

                // A held interstitial is shown directly. Without one, the house ad is shown with
                // an AdConsentListener.
                if (interstitialAd != null) interstitialAd.show(context);
                else AdHouse.showInterstitialAd(context, new AdConsentListener(context));
            }
        }
    }

    /**
     * dark_mode_type 1 forces light, 2 forces dark, and any other value follows the system. From
     * API 29 that means the UiModeManager night mode, and before that the configuration's night
     * bits. A null context gives false.
     */
    public static boolean isDarkMode(Context context) {
        boolean isDark = false;
        if (context != null) {
            int darkModeType = PreferenceStore.getPrefs(context).getInt("dark_mode_type", 0);
            if (darkModeType == 1) {
                isDark = false;
            }
            else if (darkModeType == 2) {
                isDark = true;
            }
            else {
                if (Build.VERSION.SDK_INT >= 29) {
                   UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
                    return (uiModeManager != null) && (uiModeManager.getNightMode() == UiModeManager.MODE_NIGHT_YES);
                }
               isDark = (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            }
        }
        return isDark;
    }

    /**
     * Zeroes the action counter and stamps last_ad_time with now, so both gates start over. Each
     * of the two editors applies on its own.
     */
    public static void resetAdCounters(Context context) {
        SharedPreferences.Editor editorUserActivity = PreferenceStore.getPrefs(context).edit();
        editorUserActivity.putInt("user_activity_counter", 0);
        editorUserActivity.apply();

        long currentTime = System.currentTimeMillis();
        SharedPreferences.Editor editorLastAdTime = PreferenceStore.getPrefs(context).edit();
        editorLastAdTime.putLong("last_ad_time", currentTime);
        editorLastAdTime.apply();
    }

    /**
     * Builds an adaptive banner size in dp. The width is the layout's width, or the window width
     * when the layout has not been measured yet (width 0), divided by density. For example, 1080
     * px at density 2.625 gives 411 dp.
     */
    public static AdSize getAdSize(final MainActivity activity, final FrameLayout layout) {
        int windowWidthPx;
        if (Build.VERSION.SDK_INT >= 30) {
            final WindowMetrics windowMetrics = activity.getWindowManager().getCurrentWindowMetrics();
            windowWidthPx = windowMetrics.getBounds().width();
        }

        else {
            final DisplayMetrics display = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(display);
            windowWidthPx = display.widthPixels;
        }

        final float density = activity.getResources().getDisplayMetrics().density;
        float adWidthPixels = layout.getWidth();

        if (adWidthPixels == 0) {
            adWidthPixels = windowWidthPx;
        }

        int adWidth = (int) (adWidthPixels / density);

        final AdSize maxAdSize;
        final Context applicationContext = activity.getApplicationContext();
        final Context context = applicationContext != null ? applicationContext : activity;
        final Resources resources = context.getResources();

        // Screen height in dp. It stays -1 when resources or metrics are missing, which yields
        // AdSize.INVALID.
        int screenHeightDp = -1;
        if (resources != null) {
            final DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            if (displayMetrics != null && resources.getConfiguration() != null) {
                screenHeightDp = Math.round(displayMetrics.heightPixels / displayMetrics.density);
            }
        }

        if (screenHeightDp == -1) {
            maxAdSize = AdSize.INVALID;
        }

        else {
            // The height cap is 15% of the screen height, at most 90 dp. A screen 891 dp tall
            // gives min(90, 134) = 90, while one 400 dp tall gives 60.
            int maxHeight = Math.min(90, Math.round(0.15f * screenHeightDp));

            int adHeight;
            // Height follows width in tiers. For 411 dp the last branch applies: round(411 / 320 *
            // 50) = 64, which is then capped by the limit above and raised to at least 50, giving
            // 411 x 64.
            if (adWidth > 655) {
                adHeight = Math.round(adWidth / 728.0f * 90.0f);
            } else if (adWidth > 632) {
                adHeight = 81;
            } else if (adWidth > 526) {
                adHeight = Math.round(adWidth / 468.0f * 60.0f);
            } else if (adWidth > 432) {
                adHeight = 68;
            } else {
                adHeight = Math.round(adWidth / 320.0f * 50.0f);
            }

            adHeight = Math.min(adHeight, maxHeight);
            adHeight = Math.max(adHeight, 50);
            maxAdSize = new AdSize(adWidth, adHeight);
        }
        maxAdSize.adaptive = true;

        return maxAdSize;
    }

    /**
     * Supplies the text as the editor's initial surrounding text, treating it as starting at index
     * 0.
     */
    public static void setEditorSurroundingText(final EditorInfo editor, final CharSequence text) {
        editor.setInitialSurroundingSubText(text, 0);
    }
}
