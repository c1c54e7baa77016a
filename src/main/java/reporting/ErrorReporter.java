package reporting;

import features.Feature;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * An error report: the throwable and the feature that caught it. save() keeps it with the other
 * saved reports, oldest first. The properties (account id, visitor id, channel) are attached to
 * every report.
 */
public final class ErrorReporter {

    /**
     * ArrayList is not thread-safe; save adds under the list's own lock, and any reader must take
     * it too.
     */
    public static final List<ErrorReporter> saved = new ArrayList<>();

    /**
     * ConcurrentHashMap refuses null keys and values, hence the checks in putProperty.
     */
    public static final ConcurrentHashMap<String, String> properties = new ConcurrentHashMap<>();

    public final Throwable throwable;

    public final Feature feature;

    private ErrorReporter(Throwable throwable, Feature feature) {
        this.throwable = throwable;
        this.feature = feature;
    }

    public static ErrorReporter fromException(Throwable throwable, Feature feature) {
        return new ErrorReporter(throwable, feature);
    }

    public void save() {
        synchronized (saved) {
            saved.add(this);
        }
    }

    public static void putProperty(String key, String value) {
        // A null key or value is dropped silently instead of throwing.
        if (key != null && value != null) {
            properties.put(key, value);
        }
    }

    /** The value comes first here. */
    public static void putPropertyValue(String value, String key) {
        // The order is the reverse of putProperty's; swapping the arguments stores the key under
        // the value.
        putProperty(key, value);
    }
}
