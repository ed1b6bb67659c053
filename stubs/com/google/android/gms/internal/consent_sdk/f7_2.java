/*
 * Stands in for the consent SDK's lazy provider: c() makes the value on first use and then
 * returns the same one.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.function.Supplier;

public final class f7_2 {
    private final Supplier<Object> factory;
    private Object value;

    public f7_2(Supplier<Object> factory) {
        this.factory = factory;
    }

    public synchronized Object c() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
