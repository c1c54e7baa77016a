package app.util;

/** Holds a value and an extra one for a runnable. */
public final class Holder {
    /**
     * Public and mutable, so a runnable can read or replace either field.
     */
    public Object value;
    public Object extra;

    public Holder(Object value, Object extra) {
        this.value = value;
        this.extra = extra;
    }
}
