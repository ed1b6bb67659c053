/*
 * Stands in for the Ads SDK's AdSizeParcel.
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

import android.os.Parcelable;

public final class AdSizeParcel {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(9);

    public final String name;
    public final int type;
    public final int value;
    public final boolean flag0;
    public final int level;
    public final int status;
    public final AdSizeParcel[] flags;
    public final boolean flag1;
    public final boolean flag2;
    public final boolean flag3;
    public final boolean flag4;
    public final boolean flag5;
    public final boolean flag6;
    public final boolean flag7;
    public final boolean flag8;

    public AdSizeParcel(String name, int type, int value, boolean flag0, int level, int status,
            AdSizeParcel[] flags, boolean flag1, boolean flag2, boolean flag3, boolean flag4,
            boolean flag5, boolean flag6, boolean flag7, boolean flag8) {
        this.name = name;
        this.type = type;
        this.value = value;
        this.flag0 = flag0;
        this.level = level;
        this.status = status;
        this.flags = flags;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
        this.flag4 = flag4;
        this.flag5 = flag5;
        this.flag6 = flag6;
        this.flag7 = flag7;
        this.flag8 = flag8;
    }
}
