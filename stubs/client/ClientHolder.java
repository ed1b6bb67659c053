/*
 * Stands in for the Mobile Ads SDK's holder of its client singleton, client (read once in
 * AdUtils and not used).
 */
package client;

import com.google.android.gms.internal.ads.qw0;

public final class ClientHolder {
    public static final qw0 client = new qw0();

    private ClientHolder() {
    }
}
