/*
 * Stands in for the consent SDK's main-thread check.
 */
package com.google.android.gms.internal.consent_sdk;

import android.os.Looper;

public final class MainThreadCheck {

    private MainThreadCheck() {
    }

    public static void check() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be called on the main thread.");
        }
    }
}
