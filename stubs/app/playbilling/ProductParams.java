/*
 * Stands in for Play Billing's BillingFlowParams.ProductDetailsParams: the product to buy and
 * its offer token, taken from the builder.
 */
package app.playbilling;

import app.support.ActionModePresenter;

public final class ProductParams {
    public final ProductInfo product;
    public final String offerToken;

    public ProductParams(ActionModePresenter builder) {
        this.product = builder.productDetails;
        this.offerToken = builder.offerToken;
    }
}
