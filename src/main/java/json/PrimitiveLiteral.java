package json;

/**
 * A JSON string or literal (number, boolean) made from a value.
 */
public final class PrimitiveLiteral extends JsonPrimitive {
    public final Object body;
    public final boolean isString;

    public PrimitiveLiteral(Object body, boolean isString) {
        this.body = body;
        this.isString = isString;
    }

    @Override
    public String getContent() {
        // No quoting or escaping is applied. isString tells the string "1" from the number 1,
        // which share the content 1.
        return body.toString();
    }
}
