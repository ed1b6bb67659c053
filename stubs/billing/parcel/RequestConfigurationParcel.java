/*
 * Stands in for the Ads SDK's RequestConfigurationParcel (child-directed and under-age tags,
 * fields 1 and 2).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

public final class RequestConfigurationParcel {
    public final int tagForChildDirectedTreatment;
    public final int tagForUnderAgeOfConsent;

    public RequestConfigurationParcel(int tagForChildDirectedTreatment,
            int tagForUnderAgeOfConsent) {
        this.tagForChildDirectedTreatment = tagForChildDirectedTreatment;
        this.tagForUnderAgeOfConsent = tagForUnderAgeOfConsent;
    }
}
