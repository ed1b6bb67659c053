/*
 * Stands in for the Ads SDK's SearchAdRequestParcel (its query, field 15).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

import android.os.Parcelable;

public final class SearchAdRequestParcel {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(6);

    public final String value;

    public SearchAdRequestParcel(String value) {
        this.value = value;
    }
}
