/*
 * Stands in for the Ads SDK's VideoOptionsParcel (start muted, custom controls, click to expand).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class VideoOptionsParcel {
    public final boolean startMuted;
    public final boolean customControlsRequested;
    public final boolean clickToExpandRequested;

    public VideoOptionsParcel(boolean startMuted, boolean customControlsRequested,
            boolean clickToExpandRequested) {
        this.startMuted = startMuted;
        this.customControlsRequested = customControlsRequested;
        this.clickToExpandRequested = clickToExpandRequested;
    }
}
