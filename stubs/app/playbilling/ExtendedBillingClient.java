/*
 * Stands in for Play Billing's second BillingClient variant; here it works as StoreBillingClient.
 */
package app.playbilling;

import android.content.Context;

import app.options.BillingOptions;
import app.setup.ClientBuilder;

public final class ExtendedBillingClient extends StoreBillingClient {

    public ExtendedBillingClient(BillingOptions pendingParams, Context context, PurchasesUpdatedListener listener, ClientBuilder builder) {
        super(pendingParams, context, listener, builder);
    }

    public ExtendedBillingClient(BillingOptions pendingParams, Context context, ClientBuilder builder) {
        super(pendingParams, context, builder);
    }
}
