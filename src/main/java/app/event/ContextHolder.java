package app.event;

/** Marks the activity runnable of the analytics SDK (RunnableDispatcher kind 6). */
public final class ContextHolder {
}
