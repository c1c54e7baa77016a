package app.context;

import kotlin.coroutines.CoroutineContext;

/**
 * Builds coroutine contexts from their elements.
 */
public final class ScopeBuilder {
    /** The elements of both contexts; an element of second replaces one of first with the same key. */
    public static CoroutineContext combine(CoroutineContext first, CoroutineContext second) {
        // Not symmetric: on a key clash combine(a, b) keeps b's element and combine(b, a) keeps
        // a's.
        return first.plus(second);
    }
}
