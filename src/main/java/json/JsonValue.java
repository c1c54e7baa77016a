package json;

/**
 * A JSON element: a primitive, an object or an array.
 */
public abstract class JsonValue {
}
