/*
 * Handles consent-form and ad callbacks for a HostActivity. A loaded form is shown at once, a
 * positive consent result opens the system Wi-Fi settings, a form failure shows a toast, and
 * closing an ad resets the interstitial state shared through AdUtils.
 */
package ads;

import android.content.Intent;
import android.provider.Settings;

import app.host.HostActivity;

import app.callback.DialogResultCallback;

import com.obriria.wifinetworkscanner.R;

import consent.ConsentForm;
import consent.ConsentFormCallback;
import consent.ConsentResultCallback;

import errors.FormError;

import interfaces.OnAdResultListener;

import app.util.StringUtils;

/**
 * AdConsent listener, responsible for ad consent.
 */
public final class AdConsentListener implements OnAdResultListener, ConsentFormCallback, ConsentResultCallback, DialogResultCallback {
    // Activity reference.
    public final HostActivity context;

    public AdConsentListener(HostActivity activity) {
        context = activity;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm consentForm) {
        // The form is shown on the same activity that created this listener, with a new
        // DialogCallback receiving its outcome.
        consentForm.show(context, new DialogCallback());
    }

    @Override
    public void onResult(final boolean consent) {
        if (consent && context != null) {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The resolveActivity check skips the launch on devices with no matching settings
            // screen, which avoids ActivityNotFoundException.
            if (intent.resolveActivity(context.getPackageManager()) != null)
                context.startActivity(intent);
        }
    }

    @Override
    public void onConsentFailed(FormError error) {
        StringUtils.showMessage(context, R.string.form_not_available);
    }

    @Override
    public void onAdClose() {
        AdUtils.interstitialAd = null;
        AdUtils.isInterstitialShowing = false;
        // The close time is stored in the same static field that InterstitialCallback and
        // AdLoadCallback update.
        AdUtils.lastInterstitialTime = System.currentTimeMillis();
        AdUtils.resetAdCounters(context);
    }
}
