package reporting;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Properties attached to the SDK's own error reports (account id, visitor id, channel).
 */
public final class ErrorReporter {
    public static final ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    public static void putProperty(String key, String value) {
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    /** The value comes first here. */
    public static void putPropertyValue(String value, String key) {
        putProperty(key, value);
    }
}
