package app.event;

/**
 * Holds the static {@link LogLevelHolder} instance that carries the SDK's global state.
 */
public abstract class SdkLogger {

    /**
     * The main SDK context.
     * <p>
     * Verbose and loggingEnabled are both set to true by default.
     */
    public static final LogLevelHolder sdk;

    static {
        // Initialize SDK context with default configuration
        sdk = new LogLevelHolder();
        // Both flags start true before init runs.
        sdk.verbose = true;
        sdk.loggingEnabled = true;
    }

}
