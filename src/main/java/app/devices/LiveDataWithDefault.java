/*
 * Wraps d0_2 with a fallback value given at construction, which getValueOrDefault returns when
 * field e is null or the d0_2.k marker.
 */
package app.devices;

import androidx.lifecycle.d0_2;

public final class LiveDataWithDefault extends d0_2 {
    public final Object defaultValue;

    public LiveDataWithDefault(Object defaultValue) {
        super(defaultValue);
        this.defaultValue = defaultValue;
    }

    public final Object getValueOrDefault() {
        Object value = e;
        // The unset marker counts as no value
        if (value == d0_2.k) {
            value = null;
        }
        // A null value also falls back to defaultValue, so a null default is the only way this
        // returns null.
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

}
