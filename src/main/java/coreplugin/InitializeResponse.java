package coreplugin;

import java.util.Map;

/** firebase_core's answer about an app: its name, options, data collection flag and the plugins' constants. */
public final class InitializeResponse {
    public String name;
    public Map<String, Object> options;
    /**
     * Boxed, so it can be null when the flag was not filled in.
     */
    public Boolean isAutomaticDataCollectionEnabled;
    public Map<String, Object> pluginConstants;
}
