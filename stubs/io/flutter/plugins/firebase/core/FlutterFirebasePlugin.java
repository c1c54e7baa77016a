// Stand-in for FlutterFire core's plugin contract (io.flutter.plugins.firebase.core.FlutterFirebasePlugin):
// the thread pool the Firebase plugins share (daemon threads) and the call firebase_core makes on each
// plugin once it has reinitialized.
package io.flutter.plugins.firebase.core;

import com.google.android.gms.tasks.Task;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public interface FlutterFirebasePlugin {
    ExecutorService cachedThreadPool = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "firebase-plugin");
        thread.setDaemon(true);
        return thread;
    });

    Task<Void> didReinitializeFirebaseCore();
}
