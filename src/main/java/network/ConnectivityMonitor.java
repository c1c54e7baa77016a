package network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;

import app.dispatch.DispatchTask;

import connectivity.DefaultNetworkCallback;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import remote.NetworkReceiver;
import remote.Reachability;

/**
 * Tells its callbacks when the device's network comes or goes: through a default-network callback
 * (Android 7 and later) or the connectivity broadcast. shutdown unregisters it.
 */
public final class ConnectivityMonitor {
    public final Context context;
    public final Object connectivityManager;
    /**
     * Copy-on-write lets callbacks be added while raise is iterating; raise walks the list as it
     * was when raise began.
     */
    private final List<Consumer<Reachability>> callbacks = new CopyOnWriteArrayList<>();
    private Runnable unregister;

    @SuppressWarnings("deprecation")
    public ConnectivityMonitor(Context context) {
        this.context = context;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        this.connectivityManager = manager;
        // registerDefaultNetworkCallback exists only from Android 7 (N); older devices get the
        // connectivity broadcast instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            DefaultNetworkCallback callback = new DefaultNetworkCallback(this);
            manager.registerDefaultNetworkCallback(callback);
            // shutdown runs this task to undo whichever registration was made.
            unregister = new DispatchTask(26, this, callback);
        } else {
            NetworkReceiver receiver = new NetworkReceiver(this);
            context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
            unregister = new DispatchTask(27, this, receiver);
        }
    }

    public void addCallback(Consumer<Reachability> callback) {
        callbacks.add(callback);
    }

    /**
     * Each callback runs on the caller's thread, in the order it was added.
     */
    public void raise(Reachability reachability) {
        for (Consumer<Reachability> callback : callbacks) {
            callback.accept(reachability);
        }
    }

    public void shutdown() {
        // The task runs at most once; later shutdown calls do nothing.
        if (unregister != null) {
            unregister.run();
            unregister = null;
        }
    }
}
