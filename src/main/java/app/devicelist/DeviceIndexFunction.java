/*
 * Maps a DeviceInfo to its index field; the argument must be a DeviceInfo, or the cast throws.
 */
package app.devicelist;

import java.util.function.ToIntFunction;

import model.DeviceInfo;

/** @noinspection unused*/
public final class DeviceIndexFunction implements ToIntFunction {
    @Override
    public final int applyAsInt(Object device) {
        return ((DeviceInfo) device).index;
    }
}
