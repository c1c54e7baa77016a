package http;

/**
 * Receives the outcome of an HTTP request sent with CacheConfig.enqueue.
 */
public interface HttpCallback {
    /**
     * Called on the worker thread, only when the body is set.
     */
    void onHttpResponse(HttpRequest request, HttpResult response);

    void onHttpFailure(HttpRequest request, HttpResult response);
}
