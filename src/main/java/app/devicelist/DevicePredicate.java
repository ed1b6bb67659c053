/*
 * Tests one flag on a list element, chosen by mode: 0 accepts a selected DeviceInfo, 1 accepts a
 * DeviceInfo not yet seen, 2 accepts a selected NetworkGroup, and any other mode accepts an
 * unselected NetworkGroup. The element type must match the mode, or the cast throws.
 */
package app.devicelist;

import java.util.function.Predicate;

import model.DeviceInfo;
import model.NetworkGroup;

/** @noinspection unused*/
public final class DevicePredicate implements Predicate {

    public final int mode;

    public DevicePredicate(int mode) {
        this.mode = mode;
    }

    @Override
    public final boolean test(Object item) {
        switch (this.mode) {
            case 0:
                return ((DeviceInfo) item).selected;
            case 1:
                return !((DeviceInfo) item).seen;
            case 2:
                return ((NetworkGroup) item).selected;
            default:
                return !((NetworkGroup) item).selected;
        }
    }
}
