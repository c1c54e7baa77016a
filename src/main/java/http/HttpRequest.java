package http;

/**
 * One HTTP POST: URL, JSON body, timeout in milliseconds, header values, and the request
 * signature with the time it was started.
 */
public final class HttpRequest {
    public String url;
    public Object headers;
    public String body;
    /**
     * One minute by default, used for both connect and read.
     */
    public int timeoutMillis = 60000;
    /**
     * Sent as the Sig header when not null.
     */
    public String sign;
    public long startTime;

    public static HttpRequest create() {
        return new HttpRequest();
    }

    public void setTimeout(int timeoutMillis) {
        this.timeoutMillis = timeoutMillis;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
