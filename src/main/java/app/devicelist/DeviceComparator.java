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

    public DeviceComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        DeviceInfo a = (DeviceInfo) o1;
        DeviceInfo b = (DeviceInfo) o2;
        if (this.mode == 2) {
            return a.name.compareTo(b.name);
        }
        if (this.mode == 0) {
            return Boolean.compare(b.online, a.online);
        }
        if (this.mode == 1) {
            // Negating both flags reverses the mode-0 order: with a online and b offline,
            // compare(true, false) is 1, so b sorts first.
            return Boolean.compare(!b.online, !a.online);
        }
        return Integer.compare(a.index, b.index);
    }
}
