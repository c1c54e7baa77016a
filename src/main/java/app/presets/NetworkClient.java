package app.presets;

/**
 * The engine's HTTP client settings (kind 1): timeouts in milliseconds.
 */
public final class NetworkClient {
    public final int kind;
    /**
     * 15 seconds to connect and 60 seconds to read.
     */
    public int connectTimeoutMillis = 15000;
    public int readTimeoutMillis = 60000;

    public NetworkClient(int kind) {
        this.kind = kind;
    }
}
