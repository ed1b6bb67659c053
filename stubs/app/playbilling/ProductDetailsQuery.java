/*
 * Stands in for Play Billing's QueryProductDetailsParams: the products whose details are asked
 * for.
 */
package app.playbilling;

import java.util.ArrayList;
import java.util.List;

import app.support.ProductQuery;

public final class ProductDetailsQuery {
    public final List<ProductSpec> products = new ArrayList<>();

    public ProductDetailsQuery(ProductQuery builder) {
        for (Object product : builder.products) {
            products.add((ProductSpec) product);
        }
    }
}
