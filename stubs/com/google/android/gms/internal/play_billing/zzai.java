// Replacement for Play Billing's internal immutable list (obfuscated): zzk is the empty one.
package com.google.android.gms.internal.play_billing;

import java.util.AbstractList;

public final class zzai<E> extends AbstractList<E> {
    private static final zzai<Object> EMPTY = new zzai<>();

    public static <E> zzai<E> zzk() {
        return (zzai<E>) EMPTY;
    }

    @Override
    public E get(int index) {
        throw new IndexOutOfBoundsException("Index: " + index);
    }

    @Override
    public int size() {
        return 0;
    }
}
