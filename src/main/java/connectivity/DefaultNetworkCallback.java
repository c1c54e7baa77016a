package connectivity;

import android.net.ConnectivityManager;
import android.net.Network;

import network.ConnectivityMonitor;
import remote.Reachability;

/** Hears the system's default network come and go, and tells the monitor. */
public final class DefaultNetworkCallback extends ConnectivityManager.NetworkCallback {
    private final ConnectivityMonitor monitor;

    public DefaultNetworkCallback(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onAvailable(Network network) {
        monitor.raise(Reachability.REACHABLE);
    }

    @Override
    public void onLost(Network network) {
        // Loss is reported at once. If another network becomes the default, onAvailable then
        // raises REACHABLE.
        monitor.raise(Reachability.UNREACHABLE);
    }
}
