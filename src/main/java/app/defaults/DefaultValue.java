package app.defaults;

/**
 * A fresh default value. The int form is the placeholder of a deferred component's value (its
 * kind is not kept).
 */
public final class DefaultValue {
    public DefaultValue() {
    }

    /**
     * kind is ignored, so both constructors produce indistinguishable objects.
     */
    public DefaultValue(int kind) {
    }
}
