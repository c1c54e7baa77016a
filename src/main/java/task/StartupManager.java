package task;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Loads the emoji metadata through its loader and tells the waiting callbacks (pending) on the
 * main thread. status: 0 loading, 1 loaded, 2 failed. The last one made is the configured one.
 */
public final class StartupManager {
    public static volatile StartupManager instance;

    public final Attachable loader;
    public final Object settings;
    public final Object clock;
    public final ReadWriteLock lock = new ReentrantReadWriteLock();
    public final ArrayList<InitCallback> pending = new ArrayList<>();
    public final Handler handler = LooperHandlers.create(Looper.getMainLooper());
    public volatile int status;

    public StartupManager(Attachable loader, Object settings, Object clock) {
        this.loader = loader;
        this.settings = settings;
        this.clock = clock;
        // Each new manager replaces any earlier one as the instance DeferredTask loads.
        instance = this;
    }

    public void load() {
        loader.attach(new StartupCallback(new StartupHolder(this)));
    }

    public void fail(Throwable th) {
        ArrayList<InitCallback> callbacks = new ArrayList<>();
        // The callbacks are taken out under the write lock but notified outside it, on the main
        // thread, so no callback runs while the lock is held.
        lock.writeLock().lock();
        try {
            status = 2;
            callbacks.addAll(pending);
            pending.clear();
        } finally {
            lock.writeLock().unlock();
        }
        // status is read after the unlock. Any value but 1 makes kind 0 call onFailed on each
        // drained callback.
        handler.post(new IntArgTask(callbacks, status, th));
    }
}
