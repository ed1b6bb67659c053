/*
 * Stands in for Play Billing's BillingFlowParams.ProductDetailsParams.Builder: the product to buy
 * and its offer token. The int and boolean are only kept; nothing reads them.
 */
package app.support;

import app.playbilling.ProductInfo;

public final class ActionModePresenter {
    public final int tag;
    public final boolean flag;
    public ProductInfo productDetails;
    public String offerToken;

    public ActionModePresenter(int tag, boolean flag) {
        this.tag = tag;
        this.flag = flag;
    }
}
