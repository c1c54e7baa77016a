package plugin;

/**
 * An error a plugin sends back to Dart: a code, a message and details.
 */
public final class PluginError extends RuntimeException {
    public final String code;
    public final Object details;

    /**
     * The short form sends null details.
     */
    public PluginError(String code, String message) {
        this(code, message, null);
    }

    public PluginError(String code, String message, Object details) {
        super(message);
        this.code = code;
        this.details = details;
    }
}
