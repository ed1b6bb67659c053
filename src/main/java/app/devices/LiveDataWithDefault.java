/*
 * Wraps MutableLiveData with a fallback value given at construction, which getValueOrDefault
 * returns while no value (or null) is set.
 */
package app.devices;

import androidx.lifecycle.MutableLiveData;

public final class LiveDataWithDefault<T> extends MutableLiveData<T> {
    public final T defaultValue;

    public LiveDataWithDefault(T defaultValue) {
        super(defaultValue);
        this.defaultValue = defaultValue;
    }

    public final T getValueOrDefault() {
        // getValue() gives null while no value is set.
        T value = getValue();
        // A null value also falls back to defaultValue, so a null default is the only way this
        // returns null.
        if (value == null) {
            value = defaultValue;
        }
        return value;
    }

}
