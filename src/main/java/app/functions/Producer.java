package app.functions;

/**
 * Produces a value on each call.
 */
public interface Producer {
    /**
     * Returns an Object, and callers cast it to the type they expect.
     */
    Object invoke();
}
