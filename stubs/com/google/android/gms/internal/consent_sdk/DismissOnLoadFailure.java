/*
 * Stands in for the consent SDK's step of "load and show if required" that ends the flow when
 * no form could be loaded: the dismissed listener is told at once.
 */
package com.google.android.gms.internal.consent_sdk;

import consent.ConsentResultCallback;
import consent.FormCallback;
import errors.FormError;

public final class DismissOnLoadFailure implements ConsentResultCallback {
    public final int kind;
    public final FormCallback onDismissed;

    public DismissOnLoadFailure(int kind, FormCallback onDismissed) {
        this.kind = kind;
        this.onDismissed = onDismissed;
    }

    @Override
    public void onConsentFailed(FormError error) {
        onDismissed.run();
    }
}
