/*
 * Stands in for the Mobile Ads SDK's listener that hears when initialization is complete. It is
 * only kept by the settings stand-in.
 */
package com.google.android.gms.internal.ads;

import client.MobileAdsCore;

public final class ff0 {
    public final int kind;
    public final MobileAdsCore core;

    public ff0(int kind, MobileAdsCore core) {
        this.kind = kind;
        this.core = core;
    }
}
