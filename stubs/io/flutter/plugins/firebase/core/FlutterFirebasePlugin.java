// Stand-in for FlutterFire core's plugin contract (io.flutter.plugins.firebase.core.FlutterFirebasePlugin):
// the thread pool the Firebase plugins share (daemon threads), the call firebase_core makes on each
// plugin once it has reinitialized, and the constants a plugin hands firebase_core for an app (none,
// unless the plugin has its own).
package io.flutter.plugins.firebase.core;

import appcore.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-plugin");
        thread.setDaemon(true);
        return thread;
    });

    Task<Void> didReinitializeFirebaseCore();

    default Task<Map<String, Object>> getPluginConstantsForFirebaseApp(CoreApp app) {
        return Tasks.forResult(new HashMap<>());
    }
}
