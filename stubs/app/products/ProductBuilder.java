/*
 * Stands in for Play Billing's QueryProductDetailsParams.Product.Builder.
 */
package app.products;

import app.playbilling.ProductSpec;

public final class ProductBuilder {
    public String productId;
    public String productType;

    public ProductSpec build() {
        return new ProductSpec(productId, productType);
    }
}
