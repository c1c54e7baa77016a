package app.coroutines;

import app.context.EmptyContext;

/** Hands an exception no coroutine caught to the thread's uncaught-exception handler. */
public final class ExceptionHandlers {
    public static void handle(EmptyContext context, Throwable error) {
        Thread thread = Thread.currentThread();
        // Never null for the running thread: without its own handler, its thread group handles it.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, error);
    }
}
