/*
 * Stands in for the Ads SDK's RequestConfigurationParcel (child-directed and under-age tags, fields 1 and 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class IntPair {
    public final int first;
    public final int second;

    public IntPair(int first, int second) {
        this.first = first;
        this.second = second;
    }
}
