/*
 * One saved Wi-Fi network on the networks page: its SSID, how many devices are saved for it and
 * the "N devices" label shown on its row.
 */
package model;

import android.os.Parcel;
import android.os.Parcelable;

public class NetworkGroup implements Parcelable {

    public String ssid = "";
    public int deviceCount;
    public String countLabel = "";
    public boolean clickable;
    public boolean selected;

    public NetworkGroup() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ssid);
        dest.writeInt(deviceCount);
        dest.writeString(countLabel);
        dest.writeBooleanArray(new boolean[]{clickable, selected});
    }

    protected NetworkGroup(Parcel in) {
        ssid = in.readString();
        deviceCount = in.readInt();
        countLabel = in.readString();
        boolean[] flags = new boolean[2];
        in.readBooleanArray(flags);
        clickable = flags[0];
        selected = flags[1];
    }

    public static final Creator<NetworkGroup> CREATOR = new Creator<NetworkGroup>() {
        @Override
        public NetworkGroup createFromParcel(Parcel in) {
            return new NetworkGroup(in);
        }

        @Override
        public NetworkGroup[] newArray(int size) {
            return new NetworkGroup[size];
        }
    };
}
