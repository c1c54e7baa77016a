package coreplugin;

import appcore.CoreApp;

import com.google.firebase.FirebaseOptions;

import java.util.HashMap;
import java.util.Map;

/** firebase_core's plugin: the apps Dart set up (by name) and the options as Pigeon sends them. */
public final class CorePlugin {
    /**
     * Keyed by app name. Putting an app under a name already present replaces the earlier entry.
     */
    public static final Map<String, CoreApp> appCache = new HashMap<>();

    private CorePlugin() {
    }

    public static Map<String, Object> optionsToPigeon(FirebaseOptions options) {
        Map<String, Object> pigeon = new HashMap<>();
        pigeon.put("apiKey", options.apiKey);
        // Pigeon's key is appId, filled from the options' applicationId.
        pigeon.put("appId", options.applicationId);
        pigeon.put("messagingSenderId", options.messagingSenderId);
        pigeon.put("projectId", options.projectId);
        return pigeon;
    }
}
