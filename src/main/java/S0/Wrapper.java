package S0;

/**
 * Holds one value for a provider to hand out.
 */
public final class Wrapper {
    /**
     * Set once at construction and never replaced.
     */
    public final Object value;

    public Wrapper(Object value) {
        this.value = value;
    }
}
