/*
 * Stands in for Play Billing's own immutable list: j copies a list, n is an iterator over the
 * empty list.
 */
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;
import java.util.Collection;

public class r_2<E> extends AbstractList<E> {
    public static final p_2 n = new p_2(new r_2<>(new Object[0]));

    private final Object[] items;

    r_2(Object[] items) {
        this.items = items;
    }

    public static r_2 j(Collection<?> items) {
        return new v_2(items.toArray());
    }

    @Override
    @SuppressWarnings("unchecked")
    public E get(int index) {
        return (E) items[index];
    }

    @Override
    public int size() {
        return items.length;
    }
}
