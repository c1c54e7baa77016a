package o;

/** A function from one value to another. */
public interface Function {
    /**
     * Returns the result for value; how null is handled is up to each implementation.
     */
    Object apply(Object value);
}
