package http;

/**
 * The outcome of one HTTP request: the status code and the body (a content.HttpBody), or the
 * error text when it failed.
 */
public final class HttpResult {
    /**
     * Stays 0 when no response arrived; error then holds the exception text.
     */
    public int code;
    public Object body;
    public Object error;
    /** On a stream, who receives each message it delivers. */
    public Object listener;
}
