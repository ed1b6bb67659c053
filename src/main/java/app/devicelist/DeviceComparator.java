/*
 * Orders DeviceInfo objects by a key chosen by mode: 2 sorts by name, 0 puts online devices first,
 * 1 puts offline devices first, and any other mode sorts by ascending index.
 */
package app.devicelist;

import java.util.Comparator;

import model.DeviceInfo;

/** @noinspection unused*/
public final class DeviceComparator implements Comparator {

    public final int mode;

    public DeviceComparator(int i) {
        this.mode = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        DeviceInfo deviceInfo = (DeviceInfo) obj;
        DeviceInfo deviceInfo2 = (DeviceInfo) obj2;
        if (this.mode == 2) {
            return deviceInfo.name.compareTo(deviceInfo2.name);
        }
        if (this.mode == 0) {
            return Boolean.compare(deviceInfo2.online, deviceInfo.online);
        }
        if (this.mode == 1) {
            boolean z = deviceInfo.online;
            // Negating both flags reverses the mode-0 order: with a online and b offline,
            // compare(true, false) is 1, so b sorts first.
            return Boolean.compare(!deviceInfo2.online, !z);
        }
        return Integer.compare(deviceInfo.index, deviceInfo2.index);
    }
}
