package pigeon.bridge;

import java.util.HashMap;
import java.util.Map;

/**
 * The multi-factor objects that stay on this side, each under the id that Dart gets instead.
 */
public final class PendingAuthStore {
    /**
     * One map per kind of object, each keyed by the id Dart holds.
     */
    public static final Map<String, Object> resolvers = new HashMap<>();
    public static final Map<String, Object> assertions = new HashMap<>();
    public static final Map<String, Object> sessions = new HashMap<>();

    private PendingAuthStore() {
    }
}
