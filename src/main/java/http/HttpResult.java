package http;

/**
 * The outcome of one HTTP request: the status code and the body (a content.HttpBody), or the
 * error text when it failed.
 */
public final class HttpResult {
    public int code;
    public Object body;
    public Object error;
}
