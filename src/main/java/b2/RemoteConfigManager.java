package b2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's remote-config store: keeps the event and user properties and the default config the app
 * sets (entries {"name", "value"}), and answers fetches from that config. The remote-config calls
 * also take its lock.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager instance = new RemoteConfigManager();

    /**
     * These are volatile so a set on one thread is seen by readers on other threads.
     */
    public volatile JSONObject eventProperties;
    public volatile JSONObject userProperties;
    public volatile JSONArray defaultConfig;

    public void setEventProperties(JSONObject properties) {
        eventProperties = properties;
    }

    public void setUserProperties(JSONObject properties) {
        userProperties = properties;
    }

    public void setDefaultConfig(JSONArray config) {
        defaultConfig = config;
    }

    /** The default config as one object, each entry's name to its value. */
    public JSONObject fetchAll() {
        JSONObject all = new JSONObject();
        // Read once into a local so a concurrent setDefaultConfig cannot swap the array mid-loop.
        JSONArray config = defaultConfig;
        for (int i = 0; config != null && i < config.length(); i++) {
            JSONObject entry = config.optJSONObject(i);
            // Entries that are not objects or have no name are skipped.
            if (entry != null && entry.has("name")) {
                try {
                    // A later entry with the same name overwrites an earlier one; a missing value
                    // puts null, which leaves the name out.
                    all.put(entry.optString("name"), entry.opt("value"));
                } catch (org.json.JSONException e) {
                    // a non-finite number is left out
                }
            }
        }
        return all;
    }

    /** The value of the default config entry named key, or null. */
    public Object fetch(String key) {
        // Rebuilds the whole object on every call; null when no entry has this name.
        return fetchAll().opt(key);
    }
}
