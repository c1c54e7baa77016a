package crashlytics;

import app.dispatch.FirestoreTaskRunnable;

import appcore.CoreApp;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.Map;

/** The Crashlytics plugin: whether reports are collected (set by Dart, else the app's data collection default). */
public final class CrashlyticsPlugin implements FlutterFirebasePlugin {
    /**
     * Null means Dart never set it, and the app's data collection default then applies.
     */
    public volatile Boolean collectionEnabled;

    public static boolean isCollectionEnabled(CrashlyticsPlugin plugin, CoreApp app) {
        return plugin.collectionEnabled != null ? plugin.collectionEnabled : app.isDataCollectionDefaultEnabled();
    }

    /** The app's constants: whether reports are collected, for the default app only. */
    @Override
    public Task<Map<String, Object>> getPluginConstantsForFirebaseApp(CoreApp app) {
        TaskCompletionSource<Map<String, Object>> constants = new TaskCompletionSource<>();
        // Built on the pool, off the caller's thread. The returned task completes when the
        // runnable sets the constants.
        cachedThreadPool.execute(new FirestoreTaskRunnable(this, constants, app, 13));
        return constants.getTask();
    }

    /** The plugin keeps nothing per app to reset. */
    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        // Already completed, so reinitialising core never waits on this plugin.
        return Tasks.forResult(null);
    }
}
