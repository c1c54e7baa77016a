package content;

/**
 * The body of an HTTP response.
 */
public final class HttpBody {
    final byte[] bytes;

    public HttpBody(byte[] bytes) {
        this.bytes = bytes;
    }

    public String string() {
        // Always decoded as UTF-8, whatever charset the response declares.
        return new String(bytes, java.nio.charset.StandardCharsets.UTF_8);
    }
}
