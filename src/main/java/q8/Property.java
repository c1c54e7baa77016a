package q8;

/**
 * A property value of a property map.
 */
public abstract class Property {
}
