/*
 * Receives the billing client's callbacks and turns them into stored purchase state and follow-up
 * requests. Each instance is created with a kind: 0 for the purchase-updates listener, 1 for
 * acknowledgement, 2 for the purchase query, 3 for the price query and 4 for the product query
 * that leads to a purchase. In a typical chain, queryPurchases records ownership and asks for
 * product details with kind 3, whose response stores the price and closes the connection. Most
 * paths end in BillingManager.endConnection, but launching the purchase flow and sending an
 * acknowledgement leave the connection open.
 */
package app.billing;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.playbilling.ProductDetailsQuery;
import app.options.BillingOptions;
import app.params.TokenRequest;
import app.playbilling.BillingOutcome;
import app.playbilling.OfferDetails;
import app.playbilling.ProductInfo;
import app.playbilling.ProductParams;
import app.playbilling.ProductSpec;
import settings.PreferenceStore;
import app.products.ProductBuilder;
import app.support.ActionModePresenter;
import app.support.ProductQuery;
import app.util.StringUtils;

import com.android.billingclient.api.Purchase;
import com.google.android.gms.internal.ads.c7_2;
import com.google.android.gms.internal.play_billing.r_2;
import com.obriria.wifinetworkscanner.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public final class PurchaseResultHandler implements app.playbilling.PurchasesUpdatedListener, app.playbilling.ProductDetailsListener, app.playbilling.AcknowledgeListener, app.playbilling.PurchasesResponseListener {
    /**
     * Holds the kind passed to the constructor, not a billing response, and only
     * onProductDetailsResponse reads it.
     */
    public final int resultCode;
    public final BillingManager manager;

    public PurchaseResultHandler(BillingManager billingManager, int kind) {
        this.resultCode = kind;
        this.manager = billingManager;
    }

    /**
     * Runs after an acknowledgement request sent from onPurchasesUpdated. Response code 0 records
     * the purchase as owned, any other code records it as not owned, and the connection is closed
     * in both cases.
     */
    public void onAcknowledgeResult(BillingOutcome billingResult) {
        BillingManager billingManager = this.manager;
        billingManager.getClass();
        int responseCode = billingResult.responseCode;
        boolean z = responseCode == 0;
        PreferenceStore store = billingManager.billingPrefs;
        store.setPurchase(z);
        billingManager.endConnection();
    }

    public void onProductDetailsResponse(BillingOutcome billingResult, ProductQuery productDetailsResult) {
        BillingManager billingManager;
        switch (this.resultCode) {
            case 3:
                // Store the displayed price, then finish.
                billingManager = this.manager;
                PreferenceStore billingPrefs = billingManager.billingPrefs;
                // The price is saved only when the response is 0, at least one product came back
                // and it has offer details. Billing is marked finished and the connection closed
                // whatever the outcome.
                if (billingResult.responseCode == 0) {
                    List<ProductInfo> list = (List) productDetailsResult.products;
                    if (!list.isEmpty()) {
                        ProductInfo productDetails = list.get(0);
                        OfferDetails oneTimePurchaseOfferDetails = productDetails.getOfferDetails();
                        if (oneTimePurchaseOfferDetails != null) {
                            String price = oneTimePurchaseOfferDetails.formattedPrice;
                            // The price goes straight into the shared preferences under
                            // remove_ads_price rather than through a PreferenceStore setter.
                            SharedPreferences.Editor editor = PreferenceStore.getPrefs(billingPrefs.context).edit();
                            editor.putString("remove_ads_price", price);
                            editor.apply();
                        }
                    }
                }

                billingPrefs.setBillingFinished(true);
                billingManager.endConnection();
                break;
            default:
                // Start the purchase flow for the first product.
                billingManager = this.manager;
                List<ProductInfo> list = (List) productDetailsResult.products;
                int responseCode = billingResult.responseCode;
                billingManager.getClass();
                // A failed response or an empty product list returns here without closing the
                // connection.
                if (responseCode != 0 || list.isEmpty()) {
                    return;
                }
                ProductInfo productDetails = list.get(0);
                ActionModePresenter actionModePresenter = new ActionModePresenter(24, false);
                actionModePresenter.productDetails = productDetails;
                // The offer token is copied only when offer details exist and carry a non-null
                // token.
                if (productDetails.getOfferDetails() != null) {
                    productDetails.getOfferDetails().getClass();
                    String offerToken = productDetails.getOfferDetails().offerToken;
                    if (offerToken != null) {
                        actionModePresenter.offerToken = offerToken;
                    }
                }

                if ((ProductInfo) actionModePresenter.productDetails == null) {
                    throw new NullPointerException("ProductDetails is required for constructing ProductDetailsParams.");
                }

                ArrayList paramsList = new ArrayList(Collections.singletonList(new ProductParams(actionModePresenter)));
                if (paramsList.isEmpty()) {
                    throw new IllegalArgumentException("Details of the products must be provided.");
                }

                int size = paramsList.size();
                int conflict = 0;

                for (int index = 0; index < size; index++) {
                    ProductParams paramsItem = (ProductParams) paramsList.get(index);
                    if (paramsItem == null) {
                        throw new IllegalArgumentException("ProductDetailsParams cannot be null.");
                    }
                }

                c7_2 params = new c7_2(0);
                params.m = !paramsList.isEmpty() && !((ProductParams) paramsList.get(0)).product.json.optString("packageName").isEmpty();
                if (!TextUtils.isEmpty((CharSequence) null) || !TextUtils.isEmpty((CharSequence) null)) {
                    conflict = 1;
                }

                boolean externalIdEmpty = TextUtils.isEmpty((CharSequence) null);
                if (conflict != 0 && !externalIdEmpty) {
                    throw new IllegalArgumentException("Please provide Old SKU purchase information(token/id) or original external transaction id, not both.");
                }

                params.n = new BillingOptions(6);
                params.p = new ArrayList();
                params.o = r_2.j(paramsList);
                // The flow is launched from the host activity held by BillingManager, and the
                // connection is left open here.
                billingManager.billingClient2.launchBillingFlow(billingManager.billingClient, params);
        }

    }

    /**
     * With response code 0 and a non-null list, each purchase is sorted by purchaseState, where 4
     * is pending and a missing state defaults to 1, which counts as not pending. Any other
     * response closes the connection at once.
     */
    public void onPurchasesUpdated(BillingOutcome billingResult, List<Purchase> purchases) {
        BillingManager billingManager = this.manager;
        int responseCode = billingResult.responseCode;
        if (responseCode == 0 && purchases != null) {
            Iterator iterator = purchases.iterator();

            while (iterator.hasNext()) {
                Purchase purchase = (Purchase) iterator.next();
                PreferenceStore billingPrefs2 = billingManager.billingPrefs;
                int stateKind = 0;
                // Purchase state 4 means pending.
                int purchaseState = purchase.c.optInt("purchaseState", 1);
                if (purchaseState != 4) {
                    stateKind = 1;
                }

                if (stateKind == 1) {
                    PreferenceStore preferenceStore = billingManager.billingPrefs;
                    // A missing acknowledged field defaults to true, so such a purchase is
                    // recorded as owned without an acknowledgement request.
                    if (!purchase.c.optBoolean("acknowledged", true)) {
                        // The token comes from the token field, falling back to purchaseToken.
                        String purchasesUpdatedListener = purchase.c.optString("token", purchase.c.optString("purchaseToken"));
                        if (purchasesUpdatedListener == null) {
                            throw new IllegalArgumentException("Purchase token must be set");
                        }
                        TokenRequest tokenRequest = new TokenRequest(4);
                        tokenRequest.purchaseToken = purchasesUpdatedListener;
                        // The kind-1 handler's onAcknowledgeResult records ownership and closes
                        // the connection once the acknowledgement answers.
                        billingManager.billingClient2.acknowledgePurchase(tokenRequest, new PurchaseResultHandler(billingManager, 1));
                        continue;
                    } else {
                        preferenceStore.setPurchase(true);
                        // Calling endConnection for every purchase is harmless after the first
                        // call, since BillingManager ignores it once its client is null.
                        billingManager.endConnection();
                        continue;
                    }
                } else {
                    if (purchase.c.optInt("purchaseState", 1) != 4) {
                        PreferenceStore preferenceStore = billingManager.billingPrefs;
                        preferenceStore.setPurchase(false);
                        billingManager.endConnection();
                        continue;
                    } else {
                        // A pending purchase is recorded as not owned, the user is shown
                        // remove_ads_pending, and the connection is closed.
                        billingPrefs2.setPurchase(false);
                        StringUtils.showMessage(billingManager.billingClient, R.string.remove_ads_pending);
                        billingManager.endConnection();
                    }
                }
            }

            return;
        } else {
            billingManager.endConnection();
        }

    }

    /**
     * Records whether any purchase carries the premium product id, then asks for that product's
     * details with a kind-3 handler so its price is stored. Each purchase's ids come from a
     * productIds array when present, otherwise from a single productId, and the scan stops at the
     * first match. An empty list records not owned. Example: productIds ["x", premium id] sets the
     * flag true.
     */
    public void queryPurchases(List<Purchase> purchases) {
        BillingManager billingManager = this.manager;
        boolean purchaseFound = false;

        boolean premiumProductId;
        for (Iterator iterator = purchases.iterator(); iterator.hasNext(); ) {
            Purchase purchase = (Purchase) iterator.next();
            List<String> productIds = new ArrayList<>();
            if (purchase.c.has("productIds")) {
                JSONArray jsonArray = purchase.c.optJSONArray("productIds");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); ++i) {
                        productIds.add(jsonArray.optString(i));
                    }
                }
            } else if (purchase.c.has("productId")) {
                productIds.add(purchase.c.optString("productId"));
            }

            premiumProductId = productIds.contains("com.obriria.wifinetworkscanner.premium");
            if (premiumProductId) {
                purchaseFound = true;
                break;
            }
        }

        billingManager.billingPrefs.setPurchase(purchaseFound);
        ProductBuilder productBuilder = new ProductBuilder();
        productBuilder.productId = "com.obriria.wifinetworkscanner.premium";
        productBuilder.productType = "inapp";
        ProductSpec product = productBuilder.build();
        // ProductQuery(15) and ProductDetailsQuery wrap the single inapp product into query
        // parameters, and the response reaches onProductDetailsResponse with kind 3.
        ProductQuery productQueryBuilder = new ProductQuery(15);
        productQueryBuilder.setProductList(Collections.singletonList(product));

        if ((r_2) productQueryBuilder.products == null) {
            throw new IllegalArgumentException("Product list must be set to a non empty list.");
        }
        ProductDetailsQuery queryProductDetailsParams = new ProductDetailsQuery(productQueryBuilder);
        billingManager.billingClient2.queryProductDetails(queryProductDetailsParams, new PurchaseResultHandler(billingManager, 3));
    }
}
