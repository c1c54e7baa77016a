package bridge;

import app.dispatch.DispatchTask;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The sign-in plugin's state: the listeners it registered (by app), and the cache of auth instances
 * shared by its instances. When firebase_core reinitializes, the listeners go and the cache is emptied.
 */
public final class PluginState implements FlutterFirebasePlugin {
    /**
     * Static, so every plugin instance shares one cache.
     */
    public static final Map<String, Object> cache = new ConcurrentHashMap<>();

    public final Map<String, Object> listeners = new ConcurrentHashMap<>();

    public void reset() {
        // Clears only this instance's listeners; the static cache is left as it is here.
        listeners.clear();
    }

    @Override
    public Task<Void> didReinitializeFirebaseCore() {
        TaskCompletionSource<Void> done = new TaskCompletionSource<>();
        // Runs the reset on the pool instead of the calling thread, and hands back done's task for
        // the caller to wait on.
        cachedThreadPool.execute(new DispatchTask(20, this, done));
        return done.getTask();
    }
}
