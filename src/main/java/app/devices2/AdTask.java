/*
 * Runs one step of the app's ad setup on whatever thread it is given, with the step chosen by the
 * mode. Mode 0 waits for billing. Mode 2 hands modes 3 (daily bookkeeping and limits) and 4
 * (banner layout) to runInBackground. Mode 1 resets interstitial state and posts a banner
 * load, and every other mode starts the mobile ads core once. All modes read their activity,
 * views, store and view model from fields of the shared host, and they pass information through
 * SharedPreferences counters and static limits in AdLimits and AdUtils.
 */
package app.devices2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.google.android.gms.internal.ads.ff0;
import com.google.android.gms.internal.ads.fm;
import com.google.android.gms.internal.ads.gl;
import com.google.android.gms.internal.ads.kr;
import com.obriria.housead.AdHouse;
import com.obriria.wifinetworkscanner.R;
import com.obriria.wifinetworkscanner.main.MainActivity;

import ads.AdController;
import ads.AdUtils;
import ads.TaskRunnable;
import adsdk.AdFormat;
import mobileads.AdSize;
import mobileads.AdView;
import adsdk.RequestConfiguration;
import adutil.AdExecutors;
import adutil.AdLogger;
import client.AdFlags;
import client.AdPreloader;
import client.InitRunnable;
import client.MobileAdsCore;
import client.SettingManager;
import limits.AdLimits;
import app.util.ColorUtils;
import app.util.StringUtils;
import settings.PreferenceStore;
import app.backup.EventConsumer;
import app.backup.TaskCallable;
import app.menu.ActionMenuHelper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public final class AdTask implements Runnable {
    /**
     * Selects the step in run(). Values 0 to 4 have their own branches; every other value, such as
     * 5, falls to the ads core initialization.
     */
    public final int mode;
    public final AdController host;

    public AdTask(AdController host, int mode) {
        this.mode = mode;
        this.host = host;
    }

    @Override
    public final void run() {
        boolean belowBannerLimit;
        switch (this.mode) {
            case 0: {
                // Waits until billing has finished, at most five seconds
                long startTime = System.currentTimeMillis();
                boolean timedOut;
                do {
                    try {
                        TimeUnit.MILLISECONDS.sleep(100L);
                    } catch (InterruptedException e) {
                    }
                    // The loop sleeps in 100 ms steps and checks elapsed time after each sleep, so
                    // it blocks its thread for at most about 5.1 s. An interrupt is swallowed and
                    // only cuts one sleep short. "billing_finished" defaults to true, so a missing
                    // key ends the wait after the first sleep.
                    timedOut = System.currentTimeMillis() - startTime >= 5000L;
                } while (!PreferenceStore.getPrefs(((PreferenceStore) this.host.store).context).getBoolean("billing_finished", true) && !timedOut);
                break;
            }
            case 1: {
                // adsAllowed is cleared first, so this branch runs only once until something sets
                // the flag back to true.
                if (((Boolean) this.host.viewModel.adsAllowed.getValueOrDefault()).booleanValue()) {
                    this.host.viewModel.adsAllowed.setValue(Boolean.FALSE);
                    MainActivity mainActivity = this.host.activity;
                    AdView adView = this.host.adView;
                    FrameLayout frameLayout = this.host.adContainer;
                    // The interstitial bookkeeping in AdUtils is reset and the last-shown time set
                    // to now, even when there is no internet.
                    AdUtils.lastInterstitialTime = System.currentTimeMillis();
                    AdUtils.isAdLoading = false;
                    AdUtils.isInterstitialShowing = false;
                    AdUtils.isAdReady = false;
                    AdUtils.interstitialAd = null;
                    if (ActionMenuHelper.isConnected(mainActivity)) {
                        // An empty request configuration is swapped in under the settings lock.
                        // The TaskRunnable is then posted to the frame layout, which runs it on
                        // the UI thread.
                        RequestConfiguration requestConfiguration = new RequestConfiguration(new ArrayList<>());
                        MobileAdsCore core = MobileAdsCore.getInstance();
                        synchronized (core.settingsLock) {
                            core.requestConfiguration = requestConfiguration;
                        }
                        frameLayout.post(new TaskRunnable(adView, mainActivity, frameLayout, 0));
                        break;
                    }
                }
                break;
            }
            case 2: {
                PreferenceStore store = (PreferenceStore) this.host.store;
                store.isPurchased();
                // Ad setup goes ahead only when the store reports no purchase and adsAllowed is
                // still true.
                if (!store.isPurchased() && ((Boolean) ((ScanViewModel) this.host.viewModel).adsAllowed.getValueOrDefault()).booleanValue()) {
                    StringUtils.runInBackground(new AdTask(this.host, 3), new AdTask(this.host, 4));
                    break;
                }
                break;
            }
            case 3: {
                PreferenceStore store = this.host.store;
                Context context = store.context;
                // The "can_request_ads" flag is cleared, the activity counter is zeroed and
                // last_ad_time is set to now. Each write uses its own editor with apply().
                SharedPreferences.Editor editor = PreferenceStore.getPrefs(context).edit();
                editor.putBoolean("can_request_ads", false);
                editor.apply();
                SharedPreferences.Editor editor1 = PreferenceStore.getPrefs(context).edit();
                editor1.putInt("user_activity_counter", 0);
                editor1.apply();
                long currentTime = System.currentTimeMillis();
                SharedPreferences.Editor editor2 = PreferenceStore.getPrefs(context).edit();
                editor2.putLong("last_ad_time", currentTime);
                editor2.apply();
                store.setShowInterstitialAd(false);
                // app_open_times counts each run of this step, starting at 1 when the key is
                // absent.
                int openTimes = PreferenceStore.getPrefs(context).getInt("app_open_times", 0) + 1;
                SharedPreferences.Editor editor3 = PreferenceStore.getPrefs(context).edit();
                editor3.putInt("app_open_times", openTimes);
                editor3.apply();
                MainActivity mainActivity = this.host.activity;
                int dayOfMonth = LocalDate.now().getDayOfMonth();
                // On the first run, day_of_month is seeded with today's day, so the comparison
                // below does not trigger a reset that first time.
                if (PreferenceStore.getPrefs(mainActivity).getInt("day_of_month", -1) == -1) {
                    SharedPreferences.Editor editor4 = PreferenceStore.getPrefs(mainActivity).edit();
                    editor4.putInt("day_of_month", dayOfMonth);
                    editor4.apply();
                }
                int savedDay = PreferenceStore.getPrefs(mainActivity).getInt("day_of_month", -1);
                // A new day resets the daily ad counters
                if (dayOfMonth != savedDay) {
                    SharedPreferences.Editor editor5 = PreferenceStore.getPrefs(mainActivity).edit();
                    editor5.putInt("times_interstitial_ad", 0);
                    editor5.apply();
                    SharedPreferences.Editor editor6 = PreferenceStore.getPrefs(mainActivity).edit();
                    editor6.putInt("times_banner_ad", 0);
                    editor6.apply();
                    // app_used_days grows by one for each change of day seen here, not for each
                    // calendar day that passes.
                    int usedDays = PreferenceStore.getPrefs(mainActivity).getInt("app_used_days", 0) + 1;
                    SharedPreferences.Editor editor7 = PreferenceStore.getPrefs(mainActivity).edit();
                    editor7.putInt("app_used_days", usedDays);
                    editor7.apply();
                    SharedPreferences.Editor editor8 = PreferenceStore.getPrefs(mainActivity).edit();
                    editor8.putInt("day_of_month", dayOfMonth);
                    editor8.apply();
                }
                // Limits follow InstallAge.days. A value of 0 gives banner 1, interstitial 2,
                // load 2; 1 to 9 lowers the load limit to 1; 10 and above also drops the banner
                // limit to 0 and interstitial to 1. A negative value matches no branch and keeps
                // the current static limits.
                int level = InstallAge.days(mainActivity);
                if (level == 0) {
                    AdLimits.bannerLimit = 1;
                    AdLimits.interstitialLimit = 2;
                    AdLimits.loadLimit = 2;
                    break;
                } else if (level >= 1 && level <= 9) {
                    AdLimits.bannerLimit = 1;
                    AdLimits.interstitialLimit = 2;
                    AdLimits.loadLimit = 1;
                    break;
                } else if (level >= 10) {
                    AdLimits.bannerLimit = 0;
                    AdLimits.interstitialLimit = 1;
                    AdLimits.loadLimit = 1;
                    break;
                }
                break;
            }
            case 4: {
                FrameLayout adContainer = this.host.adContainer;
                LinearLayout adLayout = this.host.adLayout;
                MainActivity mainActivity = this.host.activity;
                // A banner is shown only when app_open_times is even and above zero and today's
                // banner count is below AdLimits.bannerLimit. For example, an open count of 4 with
                // 0 banners and limit 1 shows it, while a count of 3 or a limit of 0 hides the
                // container.
                int openTimes = PreferenceStore.getPrefs(mainActivity).getInt("app_open_times", 0);
                if (PreferenceStore.getPrefs(mainActivity).getInt("times_banner_ad", 0) < AdLimits.bannerLimit) {
                    belowBannerLimit = true;
                } else {
                    belowBannerLimit = false;
                }
                boolean evenOpenTimes = openTimes % 2 == 0;
                if (openTimes <= 0 || !evenOpenTimes || !belowBannerLimit) {
                    if (adContainer.getVisibility() == View.VISIBLE) {
                        adContainer.setVisibility(View.GONE);
                    }
                } else if (ActionMenuHelper.isConnected(mainActivity)) {
                    if (adContainer.getVisibility() == View.GONE) {
                        adContainer.setVisibility(View.VISIBLE);
                    }
                    // The container is sized to the ad's pixel dimensions, with 4 dp above and 8
                    // dp below. The cast needs the container's parent to be a LinearLayout,
                    // otherwise it throws ClassCastException.
                    AdSize adSize = AdUtils.getAdSize(mainActivity, adContainer);
                    int height = adSize.getHeightInPixels(mainActivity);
                    int width = adSize.getWidthInPixels(mainActivity);
                    ViewGroup.LayoutParams layoutParams = adContainer.getLayoutParams();
                    LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) layoutParams;
                    linearLayoutParams.width = width;
                    linearLayoutParams.height = height;
                    linearLayoutParams.topMargin = StringUtils.dpToPx(4);
                    linearLayoutParams.bottomMargin = StringUtils.dpToPx(8);
                    // The ad layout background is white in dark mode and black otherwise.
                    if (AdUtils.isDarkMode(mainActivity)) {
                        adLayout.setBackgroundColor(ColorUtils.getColor(mainActivity, R.color.white));
                    } else {
                        adLayout.setBackgroundColor(ColorUtils.getColor(mainActivity, R.color.black));
                    }
                }
                // The follow-up task is queued in every case, whether or not the banner was shown.
                StringUtils.runInBackground(new TaskCallable(4, this.host), new EventConsumer(3, this.host));
                break;
            }
            default: {
                MainActivity mainActivity = this.host.activity;
                MobileAdsCore core = MobileAdsCore.getInstance();
                boolean startInitialization;
                // The init lock lets in one caller only. The first to see the core neither
                // initializing nor initialized sets isInitializing, so later runs skip straight to
                // AdHouse.initialize.
                synchronized (core.initLock) {
                    startInitialization = !core.isInitializing && !core.isInitialized;
                    if (startInitialization) {
                        core.isInitializing = true;
                    }
                }
                if (startInitialization) {
                    synchronized (core.settingsLock) {
                        try {
                            // A RemoteException while preparing the setting manager is ignored,
                            // and initialization carries on.
                            core.ensureSettingManager(mainActivity);
                            SettingManager settingManager = core.settingManager;
                            if (settingManager != null) {
                                settingManager.setInitListener(new ff0(1, core));
                                core.settingManager.setAdapterCreator(new kr());
                            }
                        } catch (RemoteException e) {
                        }
                        gl.a(mainActivity);
                        // Depending on fm.a, fm.b and the gl.sc entry in AdFlags, initialization
                        // goes to the primary executor, the secondary executor, or runs on this
                        // thread. When neither executor path is chosen, it blocks the calling
                        // thread.
                        if (((Boolean) fm.a.r()).booleanValue() && ((Boolean) AdFlags.instance.flags.get(gl.sc)).booleanValue()) {
                            AdLogger.info("Initializing on bg thread");
                            AdExecutors.primary.execute(new InitRunnable(core, 1));
                        } else if (((Boolean) fm.b.r()).booleanValue() && ((Boolean) AdFlags.instance.flags.get(gl.sc)).booleanValue()) {
                            AdExecutors.secondary.execute(new InitRunnable(core, 0));
                        } else {
                            AdLogger.info("Initializing on calling thread");
                            core.initializeOnCallingThread();
                        }
                        // Preloaders for the interstitial, rewarded and app-open formats are
                        // created while the settings lock is still held.
                        core.interstitialPreloader = new AdPreloader(mainActivity, AdFormat.INTERSTITIAL);
                        core.rewardedPreloader = new AdPreloader(mainActivity, AdFormat.REWARDED);
                        core.appOpenPreloader = new AdPreloader(mainActivity, AdFormat.APP_OPEN_AD);
                    }
                }
                // Runs on every pass through this mode, even when the ads core had already been
                // started.
                AdHouse.initialize(this.host.activity);
                break;
            }
        }
    }
}
