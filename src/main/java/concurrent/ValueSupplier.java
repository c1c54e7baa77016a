package concurrent;

/** Work that gives a value, such as the body of a local-store transaction. */
public interface ValueSupplier {
    /**
     * Returns Object, so callers cast the result to the type they expect.
     */
    Object get();
}
