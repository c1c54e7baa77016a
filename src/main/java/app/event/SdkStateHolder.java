package app.event;

/**
 * Holds the static {@link SdkState} instance that carries the SDK's global state.
 */
public abstract class SdkStateHolder {

    /**
     * The main SDK context.
     * <p>
     * Verbose and loggingEnabled are both set to true by default.
     */
    public static final SdkState sdk;

    static {
        // Initialize SDK context with default configuration
        sdk = new SdkState();
        // Both flags start true before init runs.
        sdk.verbose = true;
        // Runs once, when the class first loads, so these defaults hold until init changes them.
        sdk.loggingEnabled = true;
    }

}
