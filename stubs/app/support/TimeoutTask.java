/*
 * Stands in for Play Billing's answer to a purchase query that timed out: the failure is logged
 * (reason as given, operation 9, purchase query) and the listener gets no purchases. The boolean
 * is kept as given.
 */
package app.support;

import java.util.ArrayList;

import app.playbilling.PurchasesResponseListener;
import app.playbilling.StoreBillingClient;

public final class TimeoutTask implements Runnable {
    public final StoreBillingClient client;
    public final PurchasesResponseListener listener;
    public final int reason;
    public final boolean flag;

    public TimeoutTask(StoreBillingClient client, PurchasesResponseListener listener, int reason, boolean flag) {
        this.client = client;
        this.listener = listener;
        this.reason = reason;
        this.flag = flag;
    }

    @Override
    public void run() {
        client.logFailure(reason, 9, client.timeoutResult());
        listener.queryPurchases(new ArrayList<>());
    }
}
