/*
 * Stands in for the consent SDK's consent form loader. There is no consent form here, so every
 * load fails with "form unavailable", told to onFailure on the main thread.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Handler;
import android.os.Looper;

import consent.ConsentFormCallback;
import consent.ConsentResultCallback;
import errors.FormError;

public final class ConsentFormLoader {

    public void load(ConsentFormCallback onLoaded, ConsentResultCallback onFailure, boolean showIfRequired) {
        new Handler(Looper.getMainLooper()).post(
                () -> onFailure.onConsentFailed(new FormError(FormError.FORM_UNAVAILABLE, "No consent form is available.")));
    }
}
