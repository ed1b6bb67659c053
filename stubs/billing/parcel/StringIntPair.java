/*
 * Stands in for an Ads SDK parcel of a string (field 3) and two ints (fields 1 and 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class StringIntPair {
    public final String text;
    public final int first;
    public final int second;

    public StringIntPair(String text, int first, int second) {
        this.text = text;
        this.first = first;
        this.second = second;
    }
}
