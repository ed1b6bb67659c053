/*
 * Stands in for Play Billing's plain immutable list; q is the empty one.
 */
package com.google.android.gms.internal.play_billing;

public final class v_2<E> extends r_2<E> {
    public static final v_2 q = new v_2(new Object[0]);

    v_2(Object[] items) {
        super(items);
    }
}
