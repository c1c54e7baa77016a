package app.format;

/** One value of a ToStringBuilder, linked to the next. */
public final class ValueHolder {
    /**
     * Null marks the last value in the chain.
     */
    public ValueHolder next;
    public Object value;

    /** @param kind unused */
    public ValueHolder(int kind) {
    }
}
