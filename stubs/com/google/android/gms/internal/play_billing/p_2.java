/*
 * Stands in for Play Billing's iterator over its immutable list.
 */
package com.google.android.gms.internal.play_billing;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class p_2 implements Iterator<Object> {
    private final r_2<?> list;
    private int index;

    p_2(r_2<?> list) {
        this.list = list;
    }

    @Override
    public boolean hasNext() {
        return index < list.size();
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        return list.get(index++);
    }
}
