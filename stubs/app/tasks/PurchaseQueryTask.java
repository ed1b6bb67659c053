/*
 * Stands in for Play Billing's background purchase query: it reads the client's owned purchases
 * and hands them to the listener on the main thread.
 */
package app.tasks;

import com.android.billingclient.api.Purchase;

import java.util.List;
import java.util.concurrent.Callable;

import app.playbilling.PurchasesResponseListener;
import app.playbilling.StoreBillingClient;

public final class PurchaseQueryTask implements Callable<Object> {
    public final StoreBillingClient client;
    public final PurchasesResponseListener listener;

    public PurchaseQueryTask(StoreBillingClient client, PurchasesResponseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public Object call() {
        List<Purchase> purchases = client.purchases();
        client.handler().post(() -> listener.queryPurchases(purchases));
        return null;
    }
}
