/*
 * Stands in for the consent SDK's component holder: one per app, with lazy providers of the
 * consent information (h, a b3_2), the request-time records (g, a c0_2) and the form loader
 * (e, a q_2). A new application (as each test has) gets a new holder.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;

public final class c_2 {
    private static c_2 instance;

    private final Context app;
    public final f7_2 h;
    public final f7_2 g;
    public final f7_2 e;

    private c_2(Context context) {
        app = context.getApplicationContext();
        h = new f7_2(() -> new b3_2(app));
        g = new f7_2(c0_2::new);
        e = new f7_2(q_2::new);
    }

    public static synchronized c_2 q(Context context) {
        if (instance == null || instance.app != context.getApplicationContext()) {
            instance = new c_2(context);
        }
        return instance;
    }
}
