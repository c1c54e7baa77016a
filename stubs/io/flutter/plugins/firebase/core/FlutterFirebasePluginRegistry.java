// Stand-in for FlutterFire core's registry of plugins (io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry):
// keeps each plugin registered under its channel, and answers an app's constants by asking each plugin for that app's.
package io.flutter.plugins.firebase.core;

import appcore.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public final class FlutterFirebasePluginRegistry {
    private static final Map<String, FlutterFirebasePlugin> plugins = new HashMap<>();

    private FlutterFirebasePluginRegistry() {
    }

    public static void registerPlugin(String channelName, FlutterFirebasePlugin plugin) {
        synchronized (plugins) {
            plugins.put(channelName, plugin);
        }
    }

    public static Task<Map<String, Object>> getPluginConstantsForFirebaseApp(CoreApp app) {
        return Tasks.call(FlutterFirebasePlugin.cachedThreadPool, () -> {
            Map<String, Object> constants = new HashMap<>();
            synchronized (plugins) {
                for (Map.Entry<String, FlutterFirebasePlugin> plugin : plugins.entrySet()) {
                    constants.put(plugin.getKey(), Tasks.await(plugin.getValue().getPluginConstantsForFirebaseApp(app)));
                }
            }
            return constants;
        });
    }
}
