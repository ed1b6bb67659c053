/*
 * Stands in for the Ads SDK's AdValueParcel.
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class AdValueParcel {
    public final int first;
    public final int second;
    public final long value;
    public final String text;

    public AdValueParcel(int first, int second, long value, String text) {
        this.first = first;
        this.second = second;
        this.value = value;
        this.text = text;
    }
}
