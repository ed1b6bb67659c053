/*
 * Stands in for the Mobile Ads SDK's two boolean switches that choose where initialization runs
 * (a: primary executor, b: secondary executor). Both are off, so it runs on the calling thread.
 */
package com.google.android.gms.internal.ads;

public final class fm {
    public static final fm a = new fm(false);
    public static final fm b = new fm(false);

    private final boolean value;

    private fm(boolean value) {
        this.value = value;
    }

    public Object r() {
        return value;
    }
}
