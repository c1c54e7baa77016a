package remote;

import org.json.JSONObject;

/**
 * Remote-config settings: whether it is on, and the custom ids added to common, event and user
 * properties.
 */
public final class Channel {
    /**
     * Starts false, and the JSON objects start null, until someone assigns them.
     */
    public boolean enabled;
    public JSONObject customIDProperties;
    public JSONObject customIDEventProperties;
    public JSONObject customIDUserProperties;
}
