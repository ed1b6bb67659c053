/*
 * Stands in for the consent SDK's lazy provider: get() makes the value on first use and then
 * returns the same one.
 */
package com.google.android.gms.internal.consent_sdk;

import java.util.function.Supplier;

public final class LazyProvider {
    private final Supplier<Object> factory;
    private Object value;

    public LazyProvider(Supplier<Object> factory) {
        this.factory = factory;
    }

    public synchronized Object get() {
        if (value == null) {
            value = factory.get();
        }
        return value;
    }
}
