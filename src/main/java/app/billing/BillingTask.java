/*
 * Runs one of two billing steps, chosen by kind, and both steps check BillingManager.connected
 * first. Kind 0 queries existing purchases with a kind-2 PurchaseResultHandler as listener. Any
 * other kind queries the premium product's details for a kind-4 handler, whose response starts the
 * purchase flow.
 */
package app.billing;

import app.playbilling.ProductDetailsQuery;
import app.playbilling.ProductSpec;
import app.playbilling.StoreBillingClient;
import app.products.ProductBuilder;
import app.support.ProductQuery;
import app.support.TimeoutTask;
import app.tasks.PurchaseQueryTask;

import com.google.android.gms.internal.play_billing.p_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.google.android.gms.internal.play_billing.v_2;

import java.util.Collections;

public final class BillingTask implements Runnable {
    public final int kind;
    public final BillingManager manager;

    public BillingTask(BillingManager billingManager, int kind) {
        this.kind = kind;
        this.manager = billingManager;
    }

    @Override
    public final void run() {
        int taskKind = this.kind;
        BillingManager billingManager = this.manager;
        StoreBillingClient billingClient;
        switch (taskKind) {
            case 0:
                // Without a connection the purchase check is abandoned: billing is marked finished
                // and the connection state cleared.
                if (billingManager.connected) {
                    billingClient = billingManager.billingClient2;
                    PurchaseResultHandler onPurchasesUpdatedListener = new PurchaseResultHandler(billingManager, 2);
                    billingClient.getClass();
                    // Fall back when the purchase query could not be scheduled.
                    if (StoreBillingClient.submitWithTimeout(new PurchaseQueryTask(billingClient, onPurchasesUpdatedListener), 30000L,
                            new TimeoutTask(billingClient, onPurchasesUpdatedListener, 16, false), billingClient.handler(),
                            billingClient.executor()) == null) {
                        billingClient.logFailure(25, 9, billingClient.timeoutResult());
                        p_2 newArrayList1 = r_2.n;
                        onPurchasesUpdatedListener.queryPurchases(v_2.q);
                    }
                } else {
                    billingManager.billingPrefs.setBillingFinished(true);
                    billingManager.endConnection();
                }
                break;
            default:
                // With no connection this branch does nothing, so no purchase flow starts.
                if (billingManager.connected) {
                    ProductBuilder productBuilder = new ProductBuilder();
                    productBuilder.productId = "com.obriria.wifinetworkscanner.premium";
                    productBuilder.productType = "inapp";
                    ProductSpec product = productBuilder.build();
                    ProductQuery productQuery = new ProductQuery(15);
                    productQuery.setProductList(Collections.singletonList(product));
                    if ((r_2) productQuery.products == null) {
                        throw new IllegalArgumentException("Product list must be set to a non empty list.");
                    }

                    ProductDetailsQuery queryParams = new ProductDetailsQuery(productQuery);
                    // The kind-4 handler's response launches the purchase flow for the first
                    // returned product.
                    billingManager.billingClient2.queryProductDetails(queryParams, new PurchaseResultHandler(billingManager, 4));
                }
        }

    }
}
