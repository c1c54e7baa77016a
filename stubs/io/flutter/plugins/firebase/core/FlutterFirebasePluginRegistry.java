// Stand-in for FlutterFire core's registry of plugins (io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry):
// keeps the constants each plugin hands it, by the plugin's channel, and answers an app's constants from them.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FlutterFirebasePluginRegistry {
    public static final Map<String, Map<String, Object>> constants = new HashMap<>();

    private FlutterFirebasePluginRegistry() {
    }

    public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(Object app) {
        synchronized (constants) {
            return Tasks.forResult(new HashMap<>(constants));
        }
    }
}
