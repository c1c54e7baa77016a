package C7;

/**
 * Hands out an object each time it is asked.
 */
public interface Provider {
    /**
     * Called on every request; what it hands out is up to the implementation.
     */
    Object get();
}
