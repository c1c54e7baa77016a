package b2;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The SDK's remote-config store: keeps the event and user properties and the default config the app
 * sets. The remote-config calls also take its lock.
 */
public final class RemoteConfigManager {
    public static final RemoteConfigManager instance = new RemoteConfigManager();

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
}
