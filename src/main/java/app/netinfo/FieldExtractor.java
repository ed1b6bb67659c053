/*
 * Stateless key selector usable wherever a Function is expected; the mode fixed at construction
 * decides which cast and which field apply to every input.
 */
package app.netinfo;

import model.DeviceInfo;

import model.NetworkGroup;

import java.util.function.Function;

// Extracts a key field: mode 0 the address of a DeviceInfo,
// any other mode the name of a NetworkGroup
public final class FieldExtractor implements Function {
    public final int mode;

    public FieldExtractor(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object item) {
        // Passing the other type throws ClassCastException, and passing null throws
        // NullPointerException.
        switch (mode) {
            case 0:
                return ((DeviceInfo) item).ip;
            default:
                return ((NetworkGroup) item).ssid;
        }
    }
}
