/*
 * Stands in for the consent SDK's ConsentInformation. Consent is never required here: an update
 * (c) stores the status "not required" in the stand-in's own preferences and then reports
 * success, so ads may be requested (a) afterwards. Status values: 0 unknown, 1 not required,
 * 2 required, 3 obtained. There is never a consent form (c.c stays empty).
 */
package com.google.android.gms.internal.consent_sdk;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import callbacks.RequestCode;
import consent.ConsentAction;
import consent.ConsentResultCallback;

public final class b3_2 {
    public static final int NOT_REQUIRED = 1;
    public static final int OBTAINED = 3;

    /** The stored consent state. */
    public final Store a;
    /** The consent form held after an update. */
    public final FormSlot c = new FormSlot();
    private volatile boolean updated;

    b3_2(Context context) {
        a = new Store(context.getApplicationContext().getSharedPreferences("consent_info", Context.MODE_PRIVATE));
    }

    /** Whether ads may be requested: consent is not required or it was given. */
    public boolean a() {
        int status = b();
        return status == NOT_REQUIRED || status == OBTAINED;
    }

    /** The consent status. */
    public int b() {
        return a.b.getInt("consent_status", 0);
    }

    /** Brings the consent information up to date, then tells onSuccess on the main thread. */
    public void c(Activity activity, RequestCode parameters, ConsentAction onSuccess, ConsentResultCallback onFailure) {
        a.b.edit().putInt("consent_status", NOT_REQUIRED).apply();
        updated = true;
        new Handler(Looper.getMainLooper()).post(onSuccess::run);
    }

    /** Whether an update has been answered in this process. */
    public boolean d() {
        return updated;
    }

    /** The preferences the consent state lives in. */
    public static final class Store {
        public final SharedPreferences b;

        Store(SharedPreferences preferences) {
            this.b = preferences;
        }
    }

    /** Holds the loaded consent form, if there is one. */
    public static final class FormSlot {
        public final AtomicReference<l> c = new AtomicReference<>();
    }
}
