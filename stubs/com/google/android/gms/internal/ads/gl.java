/*
 * Stands in for the Mobile Ads SDK's flag setup. a(context) registers the flags the app's code
 * reads, all off; sc is the key of the "initialize in the background" flag.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;

import client.AdFlags;

public final class gl {
    public static final String sc = "init_in_background";

    private gl() {
    }

    public static void a(Context context) {
        AdFlags.instance.flags.putIfAbsent(sc, Boolean.FALSE);
    }
}
