/*
 * Stands in for the consent SDK's ConsentForm. The stand-in has no form to draw, so showing it
 * (a) tells the dismissed listener at once that it is closed.
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;

import consent.FormCallback;

public final class l {

    public void a(Activity activity, FormCallback onDismissed) {
        onDismissed.run();
    }
}
