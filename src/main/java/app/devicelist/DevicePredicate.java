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

    public DevicePredicate(int i) {
        this.mode = i;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.mode) {
            case 0:
                return ((DeviceInfo) obj).selected;
            case 1:
                return !((DeviceInfo) obj).seen;
            case 2:
                return ((NetworkGroup) obj).selected;
            default:
                return !((NetworkGroup) obj).selected;
        }
    }
}
