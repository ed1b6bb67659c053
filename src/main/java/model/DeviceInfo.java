/*
 * One device found on (or saved for) a Wi-Fi network. Scans, the database, the preference
 * lists (Gson JSON), backups and intents (Parcelable extra "device_object") all carry it. Two
 * devices are equal when they belong to the same network and have the same address and MAC, so a
 * copy returned by another screen finds its row in a list.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DeviceInfo implements Parcelable {

    public int id;
    public String ssid = "";
    public String name = "";
    public String mac = "";
    public String host = "";
    public String ip = "";
    public String mask = "";
    public String gateway = "";
    public String dns1 = "";
    public String dns2 = "";
    /** Role on the network: 0 this phone, 1 the gateway, 2 any other device. */
    public int deviceType = 2;
    /** DeviceTypeHelper code for the icon and the type label; -1 when none is known. */
    public int iconType = -1;
    public boolean online;
    public boolean selected;
    public boolean seen;
    public boolean favorite;
    public boolean clickable = true;
    public int index;

    public DeviceInfo() {
    }

    /** Key of the names and icons saved for this device by host name. */
    public String getHostKey() {
        return ssid + "_" + host;
    }

    /** Key of the names and icons saved for this device by address. */
    public String getIpKey() {
        return ssid + "_" + ip;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof DeviceInfo)) {
            return false;
        }
        DeviceInfo other = (DeviceInfo) o;
        return Objects.equals(ssid, other.ssid) && Objects.equals(ip, other.ip) && Objects.equals(mac, other.mac);
    }

    @Override
    public int hashCode() {
        return Objects.hash(ssid, ip, mac);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(ssid);
        dest.writeString(name);
        dest.writeString(mac);
        dest.writeString(host);
        dest.writeString(ip);
        dest.writeString(mask);
        dest.writeString(gateway);
        dest.writeString(dns1);
        dest.writeString(dns2);
        dest.writeInt(deviceType);
        dest.writeInt(iconType);
        dest.writeBooleanArray(new boolean[]{online, selected, seen, favorite, clickable});
        dest.writeInt(index);
    }

    protected DeviceInfo(Parcel in) {
        id = in.readInt();
        ssid = in.readString();
        name = in.readString();
        mac = in.readString();
        host = in.readString();
        ip = in.readString();
        mask = in.readString();
        gateway = in.readString();
        dns1 = in.readString();
        dns2 = in.readString();
        deviceType = in.readInt();
        iconType = in.readInt();
        boolean[] flags = new boolean[5];
        in.readBooleanArray(flags);
        online = flags[0];
        selected = flags[1];
        seen = flags[2];
        favorite = flags[3];
        clickable = flags[4];
        index = in.readInt();
    }

    public static final Creator<DeviceInfo> CREATOR = new Creator<DeviceInfo>() {
        @Override
        public DeviceInfo createFromParcel(Parcel in) {
            return new DeviceInfo(in);
        }

        @Override
        public DeviceInfo[] newArray(int size) {
            return new DeviceInfo[size];
        }
    };
}
