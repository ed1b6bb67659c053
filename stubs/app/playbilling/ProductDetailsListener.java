/*
 * Stands in for Play Billing's ProductDetailsResponseListener: the details of the asked-for
 * products.
 */
package app.playbilling;

import app.support.ProductQuery;

public interface ProductDetailsListener {

    void onProductDetailsResponse(BillingOutcome result, ProductQuery details);
}
