/*
 * Stands in for Play Billing's BillingClient.Builder: the context, the purchase-updates listener
 * and the pending-purchases parameters the client is built from.
 */
package app.setup;

import android.content.Context;

import app.options.BillingOptions;
import app.playbilling.PurchasesUpdatedListener;

public final class ClientBuilder {
    public final Context context;
    public PurchasesUpdatedListener listener;
    public BillingOptions pendingParams;

    public ClientBuilder(Context context) {
        this.context = context;
    }

    /** The stand-in has one kind of client. */
    public boolean usesExtendedClient() {
        return false;
    }
}
