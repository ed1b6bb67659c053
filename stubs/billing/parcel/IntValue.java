/*
 * Stands in for an Ads SDK parcel holding one int (field 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class IntValue {
    public final int value;

    public IntValue(int value) {
        this.value = value;
    }
}
