/*
 * Sets one flag on each element it receives: mode 0 clears DeviceInfo.selected, 1 marks a
 * DeviceInfo as seen, 2 clears NetworkGroup.selected, and any other mode sets
 * NetworkGroup.selected. The mode and the element type must agree, or the cast throws.
 */
package app.devicelist;

import java.util.function.Consumer;

import model.DeviceInfo;
import model.NetworkGroup;

/** @noinspection unused*/
public final class DeviceFlagSetter implements Consumer {

    public final int mode;

    public DeviceFlagSetter(int mode) {
        this.mode = mode;
    }

    @Override
    public final void accept(Object item) {
        switch (this.mode) {
            case 0:
                ((DeviceInfo) item).selected = false;
                return;
            case 1:
                ((DeviceInfo) item).seen = true;
                return;
            case 2:
                ((NetworkGroup) item).selected = false;
                return;
            default:
                ((NetworkGroup) item).selected = true;
                return;
        }
    }
}
