/*
 * Stands in for Play Billing's BillingFlowParams: whether
 * the product names a package (m), the subscription update parameters (n), the products to buy
 * (o) and the old purchases to replace (p). The int is only kept; nothing reads it.
 */
package com.google.android.gms.internal.ads;

import java.util.ArrayList;

import app.options.BillingOptions;
import com.google.android.gms.internal.play_billing.r_2;

public final class c7_2 {
    public final int tag;
    public boolean m;
    public BillingOptions n;
    public r_2 o;
    public ArrayList p;

    public c7_2(int tag) {
        this.tag = tag;
    }
}
