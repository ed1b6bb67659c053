/*
 * Owns the lifetime of the billing client connection for a host activity, together with the
 * preference store that records purchase state. The constructor starts a connection at once.
 * startConnection builds a client only when none exists and endConnection tears it down, so both
 * can be called repeatedly. PurchaseResultHandler and BillingTask read and reset the fields here.
 */
package app.billing;

import app.host.HostActivity;
import listeners.BillingAndSearchListener;
import app.options.BillingOptions;
import app.playbilling.ExtendedBillingClient;
import app.playbilling.StoreBillingClient;
import settings.PreferenceStore;
import app.setup.ClientBuilder;

import java.util.ArrayList;

public final class BillingManager {
    /**
     * Despite its name this holds the host activity, which serves as the client's context,
     * launches the billing flow and shows messages.
     */
    public final HostActivity billingClient;
    /**
     * Null whenever no connection is held; endConnection sets it back to null so the next
     * startConnection builds a new client.
     */
    public StoreBillingClient billingClient2;
    public boolean connected;
    public final ArrayList pendingRunnables;
    public final PreferenceStore billingPrefs;

    public BillingManager(HostActivity activity) {
        this.billingClient = activity;
        this.billingClient2 = null;
        this.connected = false;
        this.pendingRunnables = new ArrayList();
        this.billingPrefs = new PreferenceStore(activity);
        this.startConnection();
    }

    public final void endConnection() {
        StoreBillingClient billingClient2 = this.billingClient2;
        if (billingClient2 != null) {
            billingClient2.endConnection();
            this.billingClient2 = null;
            this.connected = false;
        }

    }

    public final void startConnection() {
        if (this.billingClient2 == null) {
            BillingOptions pendingPurchasesParams = new BillingOptions(7);
            HostActivity context = this.billingClient;
            ClientBuilder builder = new ClientBuilder(context);
            // The kind-0 handler becomes the purchase-updates listener, and its onPurchasesUpdated
            // handles purchase results.
            PurchaseResultHandler updatesListener = new PurchaseResultHandler(this, 0);

            builder.listener = updatesListener;
            builder.pendingParams = pendingPurchasesParams;
            if (builder.listener == null) {
                throw new IllegalArgumentException("Please provide a valid listener for purchases updates.");
            }
            if (builder.pendingParams == null) {
                throw new IllegalArgumentException("Pending purchases for one-time products must be supported.");
            }

            StoreBillingClient client;
            if (builder.listener != null) {
                BillingOptions pendingParams = (BillingOptions) builder.pendingParams;
                PurchaseResultHandler listener = (PurchaseResultHandler) builder.listener;
                // usesExtendedClient on the builder chooses between ExtendedBillingClient and
                // StoreBillingClient, and both get the same options, activity, listener and
                // builder.
                if (builder.usesExtendedClient()) {
                    client = new ExtendedBillingClient(pendingParams, context, listener, builder);
                } else {
                    client = new StoreBillingClient(pendingParams, context, listener, builder);
                }
            } else {
                BillingOptions pendingParams = (BillingOptions) builder.pendingParams;
                if (builder.usesExtendedClient()) {
                    client = new ExtendedBillingClient(pendingParams, context, builder);
                } else {
                    client = new StoreBillingClient(pendingParams, context, builder);
                }
            }

            this.billingClient2 = client;
            // The client is stored before its startConnection is called, so it is already in place
            // when the connection answers.
            client.startConnection(new BillingAndSearchListener(6, this));
        }

    }
}
