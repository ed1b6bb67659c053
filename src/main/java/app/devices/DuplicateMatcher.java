/*
 * Used as an index predicate, it tells whether the device at position i in devices is the same
 * device as target. Both must share the SSID and the identifier that mode selects.
 */
package app.devices;

import java.util.List;
import java.util.Objects;
import java.util.function.IntPredicate;

import model.DeviceInfo;

// Mode 0 matches by MAC address, mode 1 by host name key, any other mode by IP address key.
public final class DuplicateMatcher implements IntPredicate {
    public final int mode;
    public final List<DeviceInfo> devices;
    public final DeviceInfo target;

    public DuplicateMatcher(List<DeviceInfo> devices, DeviceInfo target, int mode) {
        this.mode = mode;
        this.devices = devices;
        this.target = target;
    }

    @Override
    public boolean test(int i) {
        if (mode == 0) {
            DeviceInfo device = devices.get(i);
            // Objects.equals allows nulls, so two devices with null MACs and equal SSIDs count as
            // the same.
            return Objects.equals(device.ssid, target.ssid) &&
                    Objects.equals(device.mac, target.mac);
        } else if (mode == 1) {
            DeviceInfo device = devices.get(i);
            return Objects.equals(device.ssid, target.ssid) &&
                    Objects.equals(device.getHostKey(), target.getHostKey());
        } else {
            DeviceInfo device = devices.get(i);
            // This mode calls equals on its fields directly, unlike the null-tolerant
            // Objects.equals in the other modes.
            return device.ssid.equals(target.ssid) &&
                    device.getIpKey().equals(target.getIpKey());

        }
    }
}
