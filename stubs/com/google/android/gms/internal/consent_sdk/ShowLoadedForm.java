/*
 * Stands in for the consent SDK's step of "load and show if required" that shows a loaded form
 * on the activity, passing its closing on to the dismissed listener.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.ConsentForm;
import consent.ConsentFormCallback;
import consent.FormCallback;

public final class ShowLoadedForm implements ConsentFormCallback {
    public final Activity activity;
    public final FormCallback onDismissed;

    public ShowLoadedForm(Activity activity, FormCallback onDismissed) {
        this.activity = activity;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onConsentFormLoaded(ConsentForm consentForm) {
        consentForm.show(activity, onDismissed);
    }
}
