/*
 * Stands in for the Ads SDK's AdDataParcel (two strings, fields 1 and 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

import android.os.Parcelable;

public final class AdDataParcel {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(0);

    public final String first;
    public final String second;

    public AdDataParcel(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
