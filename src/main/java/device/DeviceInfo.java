package device;

import java.util.HashMap;

/**
 * Device values a host hands to the engine in its options, by name.
 */
public final class DeviceInfo {
    /**
     * Keyed by name. Setting a name again replaces its value.
     */
    public final HashMap<String, String> values = new HashMap<>();
}
