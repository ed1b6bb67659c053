/*
 * Stands in for the Ads SDK's AdErrorParcel (code, message, domain, cause, response-info binder).
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

import android.os.IBinder;
import android.os.Parcelable;

public final class AdErrorParcel {
    public static final Parcelable.Creator CREATOR = new ParcelCreator(2);

    public final int code;
    public final String message;
    public final String domain;
    public final AdErrorParcel cause;
    public final IBinder binder;

    public AdErrorParcel(int code, String message, String domain, AdErrorParcel cause,
            IBinder binder) {
        this.code = code;
        this.message = message;
        this.domain = domain;
        this.cause = cause;
        this.binder = binder;
    }
}
