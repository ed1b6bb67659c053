/*
 * Stands in for two Play Billing classes under one name: QueryProductDetailsParams.Builder
 * (setProductList) and QueryProductDetailsResult (the product details found). Either way,
 * products is the list. The int is only kept; nothing reads it.
 */
package app.support;

import com.google.android.gms.internal.play_billing.r_2;

import java.util.List;

public final class ProductQuery {
    public final int tag;
    public r_2 products;

    public ProductQuery(int tag) {
        this.tag = tag;
    }

    public void setProductList(List<?> productList) {
        this.products = r_2.j(productList);
    }
}
