/*
 * Turns one collected NetworkInfo into DeviceInfo rows tagged by type: 1 for the gateway,
 * 0 for this device and 2 for any other address. Each row carries the shared netmask, DNS servers
 * and the network's SSID, with name and mac left empty. The builder holds no mutable state, so its
 * methods can be called in any order, and each returns a new object.
 */
package app.netinfo;

import android.content.Context;
import android.content.res.Configuration;

import base.AbstractValue;


import model.DeviceInfo;

import java.util.Objects;

// Builds DeviceInfo entries from the collected network info: buildDhcpResult
// for the gateway, buildWifiResult for this device, buildLinkResult for a given address
public final class ProbeResultBuilder extends AbstractValue {
    public final Context context;
    public final String ssid;
    /**
     * Every build method reads it again on each call.
     */
    public final NetworkInfo info;

    public ProbeResultBuilder(Context context, String ssid, NetworkInfo info) {
        this.context = context;
        this.ssid = ssid;
        this.info = info;
    }

    public final DeviceInfo buildDhcpResult() {
        DeviceInfo result = new DeviceInfo();
        result.deviceType = 1;
        result.ssid = this.ssid;
        // The gateway row uses the gateway as its own address and leaves its gateway field empty;
        // priority 4 is the highest value these builders assign.
        result.ip = this.info.gateway;
        result.mask = this.info.netmask;
        result.gateway = "";
        result.dns1 = this.info.dns1;
        result.dns2 = this.info.dns2;
        result.name = "";
        result.mac = "";
        result.online = true;
        result.iconType = 4;

        return result;
    }

    public final DeviceInfo buildWifiResult() {
        DeviceInfo result = new DeviceInfo();
        result.deviceType = 0;
        result.ssid = this.ssid;
        result.ip = this.info.ip;
        result.mask = this.info.netmask;
        result.gateway = this.info.gateway;
        result.dns1 = this.info.dns1;
        result.dns2 = this.info.dns2;
        result.name = "";
        result.mac = "";
        result.online = true;
        int priority = 0;
        // screenLayout & 15 keeps the screen size bits: 4 (xlarge) gives priority 2, 3 (large)
        // gives 1, and smaller sizes keep 0.
        if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            priority = 2;
        } else if ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE) {
            priority = 1;
        }
        result.iconType = priority;

        return result;
    }

    @Override
    public final boolean equals(Object other) {
        if (other instanceof ProbeResultBuilder) {
            ProbeResultBuilder builder = (ProbeResultBuilder) other;
            return Objects.equals(context, builder.context) && Objects.equals(ssid, builder.ssid)
                    && Objects.equals(info, builder.info);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Combines the three hashes with multiplier 31; hashes 1, 2 and 3 give (1*31+2)*31+3 =
        // 1026.
        int result = Objects.hashCode(context) * 31;
        result = (Objects.hashCode(ssid) + result) * 31;
        return Objects.hashCode(info) + result;
    }

    @Override
    public final String toString() {
        Object[] values = {context, ssid, info};
        // Splits into the names a, b and c, one for each entry of values, so the output reads
        // ProbeResultBuilder[a=..., b=..., c=...].
        String[] names = "a;b;c".length() == 0 ? new String[0] : "a;b;c".split(";");
        StringBuilder builder = new StringBuilder(ProbeResultBuilder.class.getSimpleName()).append("[");
        for (int i = 0; i < names.length; i++) {
            builder.append(names[i]).append("=").append(values[i]);
            if (i != names.length - 1) {
                builder.append(", ");
            }
        }
        return builder.append("]").toString();
    }

    /**
     * The address is stored as given, without checks; priority -1 is the lowest value these
     * builders assign.
     */
    public final DeviceInfo buildLinkResult(String address) {
        DeviceInfo result = new DeviceInfo();
        result.deviceType = 2;
        result.ssid = this.ssid;
        result.ip = address;
        result.mask = this.info.netmask;
        result.gateway = this.info.gateway;
        result.dns1 = this.info.dns1;
        result.dns2 = this.info.dns2;
        result.name = "";
        result.mac = "";
        result.online = true;
        result.iconType = -1;

        return result;
    }
}
