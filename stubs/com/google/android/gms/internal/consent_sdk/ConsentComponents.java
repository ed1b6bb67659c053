/*
 * Stands in for the consent SDK's component holder: one per app, with lazy providers of the
 * consent information (a ConsentInformation), the request-time records (a RequestTimes) and the
 * form loader (a ConsentFormLoader). A new application (as each test has) gets a new holder.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

import consent.ConsentInformation;

public final class ConsentComponents {
    private static ConsentComponents instance;

    private final Context app;
    public final LazyProvider consentInformation;
    public final LazyProvider requestTimes;
    public final LazyProvider formLoader;

    private ConsentComponents(Context context) {
        app = context.getApplicationContext();
        consentInformation = new LazyProvider(() -> new ConsentInformation(app));
        requestTimes = new LazyProvider(RequestTimes::new);
        formLoader = new LazyProvider(ConsentFormLoader::new);
    }

    public static synchronized ConsentComponents get(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new ConsentComponents(context);
        }
        return instance;
    }
}
