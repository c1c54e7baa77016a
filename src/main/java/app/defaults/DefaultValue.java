package app.defaults;

/**
 * A fresh default value.
 */
public final class DefaultValue {
}
