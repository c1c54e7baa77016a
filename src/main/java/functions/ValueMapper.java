package functions;

/**
 * Maps a value to another.
 */
public interface ValueMapper {
    /**
     * Implementations decide what null maps to.
     */
    Object apply(Object value);
}
