/*
 * Stands in for Play Billing's QueryProductDetailsParams.Product: a product id and its type.
 */
package app.playbilling;

public final class ProductSpec {
    public final String productId;
    public final String productType;

    public ProductSpec(String productId, String productType) {
        this.productId = productId;
        this.productType = productType;
    }
}
