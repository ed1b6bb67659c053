/*
 * Stands in for the Ads SDK's AdapterResponseInfoParcel.
 * A plain holder of the values ParcelCreator reads from a Parcel.
 */
package billing.parcel;

import android.os.Bundle;

public final class AdapterResponseInfoParcel {
    public final String name;
    public final long date;
    public final AdErrorParcel binder;
    public final Bundle extras;
    public final String url;
    public final String mime;
    public final String text;
    public final String addrs;

    public AdapterResponseInfoParcel(String name, long date, AdErrorParcel binder, Bundle extras,
            String url, String mime, String text, String addrs) {
        this.name = name;
        this.date = date;
        this.binder = binder;
        this.extras = extras;
        this.url = url;
        this.mime = mime;
        this.text = text;
        this.addrs = addrs;
    }
}
