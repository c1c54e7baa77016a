package json;

/**
 * A JSON primitive: its content is the text of the value (the string itself, or the literal).
 */
public abstract class JsonPrimitive extends JsonValue {
    /**
     * Example: the string "a" gives a without quotes, and the number 1 gives 1.
     */
    public abstract String getContent();
}
