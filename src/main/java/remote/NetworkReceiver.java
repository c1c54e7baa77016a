package remote;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import network.ConnectivityMonitor;

/** Hears the system's connectivity broadcasts (devices before Android 7) and tells the monitor. */
public final class NetworkReceiver extends BroadcastReceiver {
    private final ConnectivityMonitor monitor;

    public NetworkReceiver(ConnectivityMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        // The broadcast's extras are not read; the active network is queried at this moment.
        NetworkInfo info = ((ConnectivityManager) monitor.connectivityManager).getActiveNetworkInfo();
        // A missing active network and one still connecting both count as unreachable.
        monitor.raise(info != null && info.isConnected() ? Reachability.REACHABLE : Reachability.UNREACHABLE);
    }
}
