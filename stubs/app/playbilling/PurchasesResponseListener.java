/*
 * Stands in for Play Billing's PurchasesResponseListener: the purchases the user owns.
 */
package app.playbilling;

import com.android.billingclient.api.Purchase;

import java.util.List;

public interface PurchasesResponseListener {

    void queryPurchases(List<Purchase> purchases);
}
