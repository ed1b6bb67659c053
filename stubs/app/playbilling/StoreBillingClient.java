/*
 * Stands in for Play Billing's BillingClient. There is no store here: the client connects at
 * once, owns what is in ownedPurchases (empty: the app is unpaid; only tests put a purchase
 * there), and knows the products it is asked about but has no offer (no price) for them. A
 * purchase flow takes no payment: it answers with the owned purchases of the products it is for
 * (what a test put there stands for a payment) or, with none, ends as "billing unavailable" with
 * nothing bought. Answers reach the listeners on the main thread, after the call returns.
 */
package app.playbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.c7_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;

import app.options.BillingOptions;
import app.params.TokenRequest;
import app.setup.ClientBuilder;
import app.support.ProductQuery;

public class StoreBillingClient {
    /** The purchases the stand-in store reports as owned. */
    public static final List<Purchase> ownedPurchases = new CopyOnWriteArrayList<>();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final PurchasesUpdatedListener updatesListener;

    public StoreBillingClient(BillingOptions pendingParams, Context context, PurchasesUpdatedListener listener, ClientBuilder builder) {
        this.updatesListener = listener;
    }

    public StoreBillingClient(BillingOptions pendingParams, Context context, ClientBuilder builder) {
        this(pendingParams, context, null, builder);
    }

    public void startConnection(BillingStateListener listener) {
        handler.post(() -> listener.onBillingSetupFinished(new BillingOutcome(BillingOutcome.OK)));
    }

    public void endConnection() {
        executor.shutdown();
    }

    public Handler handler() {
        return handler;
    }

    public ExecutorService executor() {
        return executor;
    }

    /** The owned purchases, as a query answers them. */
    public List<Purchase> purchases() {
        return new ArrayList<>(ownedPurchases);
    }

    /**
     * Runs task on executor; if it has not finished after timeoutMillis, it is cancelled and
     * onTimeout runs on handler. Returns null when the task cannot be scheduled.
     */
    public static Future<?> submitWithTimeout(Callable<?> task, long timeoutMillis, Runnable onTimeout, Handler handler, ExecutorService executor) {
        try {
            Future<?> future = executor.submit(task);
            handler.postDelayed(() -> {
                if (!future.isDone()) {
                    future.cancel(true);
                    onTimeout.run();
                }
            }, timeoutMillis);
            return future;
        } catch (RejectedExecutionException e) {
            return null;
        }
    }

    public void logFailure(int reason, int operation, BillingOutcome result) {
        Log.w("Billing", "operation " + operation + " failed, reason " + reason + ", response " + result.responseCode);
    }

    public BillingOutcome timeoutResult() {
        return new BillingOutcome(BillingOutcome.SERVICE_TIMEOUT);
    }

    public void queryProductDetails(ProductDetailsQuery params, ProductDetailsListener listener) {
        List<ProductInfo> found = new ArrayList<>();
        for (ProductSpec spec : params.products) {
            JSONObject json = new JSONObject();
            try {
                json.put("productId", spec.productId);
                json.put("type", spec.productType);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
            found.add(new ProductInfo(json, null));
        }
        ProductQuery result = new ProductQuery(0);
        result.setProductList(found);
        handler.post(() -> listener.onProductDetailsResponse(new BillingOutcome(BillingOutcome.OK), result));
    }

    public void acknowledgePurchase(TokenRequest request, AcknowledgeListener listener) {
        int code = BillingOutcome.ITEM_NOT_OWNED;
        for (Purchase purchase : ownedPurchases) {
            String token = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
            if (token.equals(request.purchaseToken)) {
                try {
                    purchase.c.put("acknowledged", true);
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                code = BillingOutcome.OK;
            }
        }
        int answer = code;
        handler.post(() -> listener.onAcknowledgeResult(new BillingOutcome(answer)));
    }

    public void launchBillingFlow(Activity activity, c7_2 params) {
        if (updatesListener == null) {
            return;
        }
        List<Purchase> bought = new ArrayList<>();
        for (Object item : params.o) {
            String productId = ((ProductParams) item).product.json.optString("productId");
            for (Purchase purchase : ownedPurchases) {
                if (productIds(purchase).contains(productId)) {
                    bought.add(purchase);
                }
            }
        }
        if (bought.isEmpty()) {
            handler.post(() -> updatesListener.onPurchasesUpdated(new BillingOutcome(BillingOutcome.BILLING_UNAVAILABLE), null));
        } else {
            handler.post(() -> updatesListener.onPurchasesUpdated(new BillingOutcome(BillingOutcome.OK), bought));
        }
    }

    /** The products a purchase is for: its productIds, or else its one productId. */
    private static List<String> productIds(Purchase purchase) {
        List<String> ids = new ArrayList<>();
        JSONArray array = purchase.c.optJSONArray("productIds");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                ids.add(array.optString(i));
            }
        } else if (purchase.c.has("productId")) {
            ids.add(purchase.c.optString("productId"));
        }
        return ids;
    }
}
