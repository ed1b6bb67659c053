/*
 * Stands in for the Ads SDK's VideoOptionsParcel (start muted, custom controls, click to expand).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class BooleanTriple {
    public final boolean first;
    public final boolean second;
    public final boolean third;

    public BooleanTriple(boolean first, boolean second, boolean third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
