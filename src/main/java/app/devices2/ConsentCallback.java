/*
 * Handles the end of the consent flow. It stores whether ads may be requested and may show the
 * rating dialog. When ads are allowed and any ad limit still has room, it hands ads core
 * initialization (AdTask mode 5) and the banner load (mode 1) to runInBackground. Its state
 * comes from the shared host and from SharedPreferences counters.
 */
package app.devices2;

import android.content.SharedPreferences;

import com.obriria.wifinetworkscanner.main.MainActivity;

import ads.AdController;
import ads.AdUtils;
import consent.ConsentInformation;
import consent.FormCallback;
import app.dialog.UserVoteDialog;
import transport.backend.TaskDispatcher;
import limits.AdLimits;
import settings.PreferenceStore;

public final class ConsentCallback implements FormCallback {
    public final AdController host;
    public final ConsentInformation consentForm;

    public ConsentCallback(AdController host, ConsentInformation consentForm) {
        this.host = host;
        this.consentForm = consentForm;
    }

    @Override
    public final void run() {
        // The consent form's answer is both saved to "can_request_ads" and used below to decide
        // whether ad setup starts.
        boolean canRequestAds = this.consentForm.canRequestAds();
        PreferenceStore store = this.host.store;
        SharedPreferences.Editor editor = PreferenceStore.getPrefs(store.context).edit();
        editor.putBoolean("can_request_ads", canRequestAds);
        editor.apply();
        MainActivity mainActivity = this.host.activity;
        int openTimes = PreferenceStore.getPrefs(mainActivity).getInt("app_open_times", 0);
        // Asks for a rating every third launch once the app has been used for a day
        if (openTimes > 0 && !PreferenceStore.getPrefs(mainActivity).getBoolean("dialogs", false) && !PreferenceStore.getPrefs(mainActivity).getBoolean("purchase", false) && !AdUtils.canShowBannerAd(mainActivity) && openTimes % 3 == 0 && PreferenceStore.getPrefs(mainActivity).getInt("app_used_days", 0) >= 1) {
            UserVoteDialog userVoteDialog = new UserVoteDialog();
            userVoteDialog.voteListener = new TaskDispatcher(7, this.host);
            app.menu.ActionMenuHelper.showDialog(mainActivity, userVoteDialog, "dialog_user_vote");
        }
        if (((Boolean) this.host.viewModel.adsAllowed.getValueOrDefault()).booleanValue() && canRequestAds) {
            boolean canShowBannerAd = AdUtils.canShowBannerAd(mainActivity);
            boolean canRequestInterstitial = AdUtils.canRequestInterstitial(mainActivity);
            boolean canLoadAds = AdLimits.canLoadAds(mainActivity);
            // Ad setup starts when any one of the banner, interstitial or load checks still allows
            // an ad.
            boolean initializeAds = canShowBannerAd || canRequestInterstitial || canLoadAds;
            if (initializeAds) {
                app.util.StringUtils.runInBackground(new AdTask(this.host, 5), new AdTask(this.host, 1));
            }
        }
    }
}
