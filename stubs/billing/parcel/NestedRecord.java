/*
 * Stands in for the Ads SDK's PreloadConfigurationParcel.
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class NestedRecord {
    public final String name;
    public final int type;
    public final LargeRecord nest;
    public final int level;

    public NestedRecord(String name, int type, LargeRecord nest, int level) {
        this.name = name;
        this.type = type;
        this.nest = nest;
        this.level = level;
    }
}
