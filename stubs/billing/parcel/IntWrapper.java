/*
 * Stands in for an Ads SDK parcel holding one int (field 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class IntWrapper {
    public final int value;

    public IntWrapper(int value) {
        this.value = value;
    }
}
