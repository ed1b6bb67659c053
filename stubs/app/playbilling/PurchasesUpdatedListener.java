/*
 * Stands in for Play Billing's PurchasesUpdatedListener: the outcome of a purchase flow.
 */
package app.playbilling;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesUpdatedListener {

    void onPurchasesUpdated(BillingOutcome result, List<Purchase> purchases);
}
