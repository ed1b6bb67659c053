/*
 * Orders devices by IP address, or orders raw byte arrays. The constructor fixes which kind of
 * input each call gets.
 */
package app.devices;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Comparator;

import model.DeviceInfo;

// Mode 0 orders devices by IP address, any other mode orders raw byte arrays.
public final class IpAddressComparator implements Comparator {
    public final int mode;

    public IpAddressComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object o1, Object o2) {
        if (mode == 0) {
            DeviceInfo device1 = (DeviceInfo) o1;
            DeviceInfo device2 = (DeviceInfo) o2;

            int ret = 0;
            try {
                InetAddress inetAddress1 =
                        InetAddress.getByName(device1.ip);
                InetAddress inetAddress2 =
                        InetAddress.getByName(device2.ip);
                byte[] bytes1 = inetAddress1.getAddress();
                byte[] bytes2 = inetAddress2.getAddress();
                boolean found = false;
                for (int i = 0; i < bytes1.length && i < bytes2.length && !found; i++) {
                    ret = Integer.compare(bytes1[i] & 0xFF, bytes2[i] & 0xFF);
                    if (ret != 0) {
                        found = true;
                    }
                }
                // With equal leading bytes, the shorter address (IPv4 before IPv6) comes first.
                if (!found) {
                    ret = Integer.compare(bytes1.length, bytes2.length);
                }
            } catch (UnknownHostException ignore) {
            }

            return ret;
        } else {
            byte[] b1 = (byte[]) o1;
            byte[] b2 = (byte[]) o2;
            if (b1.length == b2.length) {
                for (int i = 0; i < b1.length; ++i) {
                    if (b1[i] != b2[i]) {
                        // The first differing byte decides, using signed values, so 0x80 (-128)
                        // sorts before 0x01.
                        return b1[i] - b2[i];
                    }
                }
                return 0;
            } else {
                // Arrays of different length are ordered shorter first, whatever their contents.
                return b1.length - b2.length;
            }
        }
    }
}
