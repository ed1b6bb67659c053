/*
 * Stands in for the Ads SDK's PreloadConfigurationParcel.
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class PreloadConfigurationParcel {
    public final String name;
    public final int type;
    public final AdRequestParcel nest;
    public final int level;

    public PreloadConfigurationParcel(String name, int type, AdRequestParcel nest, int level) {
        this.name = name;
        this.type = type;
        this.nest = nest;
        this.level = level;
    }
}
