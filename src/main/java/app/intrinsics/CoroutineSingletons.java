package app.intrinsics;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * The markers of suspending calls: Kotlin's own, so that a Kotlin suspend function's answer compares equal.
 */
public final class CoroutineSingletons {
    /** Returned by a suspending call that has not finished yet. */
    public static final Object COROUTINE_SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();
}
