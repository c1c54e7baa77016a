package app.coroutines

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.Continuation
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext

/**
 * The dispatchers of the SDK's coroutines.
 */
object DispatcherHolder {
    /** Work that blocks on files or the network: each resumption runs on a pool of daemon threads. */
    @JvmField
    val IO: CoroutineContext = ExecutorDispatcher(Executors.newCachedThreadPool { runnable ->
        Thread(runnable, "TorleLiaSDK-io").apply { isDaemon = true }
    })

    /**
     * Every resumption becomes its own executor task, so one coroutine may resume on a different
     * pool thread each time.
     */
    private class ExecutorDispatcher(private val executor: Executor) :
        AbstractCoroutineContextElement(ContinuationInterceptor), ContinuationInterceptor {
        // The wrapper keeps the original context, so its other elements stay visible after
        // dispatch.
        override fun <T> interceptContinuation(continuation: Continuation<T>): Continuation<T> =
            Continuation(continuation.context) { result -> executor.execute { continuation.resumeWith(result) } }
    }
}
