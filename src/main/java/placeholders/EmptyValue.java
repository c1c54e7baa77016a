package placeholders;

/**
 * Stands where a value will be once its component is there.
 */
public final class EmptyValue {
}
