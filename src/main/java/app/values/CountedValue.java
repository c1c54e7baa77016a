package app.values;

/**
 * A count, starting at the given value.
 */
public final class CountedValue {
    /**
     * Public and unbounded, so callers can drive it negative or past Integer.MAX_VALUE.
     */
    public int count;

    public CountedValue(int count) {
        this.count = count;
    }
}
