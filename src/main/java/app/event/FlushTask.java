package app.event;

import network.NetworkUtil;

import callbacks.DeferredAction;

import com.facebook.appevents.g_2;

import model.AppConfig;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import torlelia.net.ApiClient;
import torlelia.net.ApiClients;

/**
 * A TimerTask that periodically submits a deferred action to the default API client.
 *
 * The interval is taken from {@code flushIntervalSeconds} in the SDK configuration (in seconds).
 * If the interval is invalid (<= 0), a default interval of 30 seconds is applied.
 */
public final class FlushTask extends TimerTask {

    /**
     * Stays 0 when the check on the counter fails. Timer.schedule rejects a period of 0 or less,
     * so this must be positive by the time of scheduling.
     */
    public int intervalMillis = 0;

    /**
     * Constructs the task and schedules it to run at a fixed interval.
     *
     * @param timer the Timer instance used to schedule the task
     */
    public FlushTask(Timer timer) {
        AppConfig counter = SdkStateHolder.sdk.getServerConfig();
        if (g_2.I(counter)) {
            // The configured value is in seconds and is converted to milliseconds below.
            intervalMillis = counter.flushIntervalSeconds;
            if (intervalMillis <= 0) {
                // Use default interval of 30 seconds if configured value is invalid
                intervalMillis = 30000;
            } else {
                // For example, 15 seconds becomes 15000 ms, used as both the initial delay and the
                // period.
                intervalMillis = intervalMillis * 1000;
            }
        }
        // Schedule this task to run repeatedly at the defined interval
        timer.schedule(this, intervalMillis, intervalMillis);
    }

    /**
     * The core logic executed by the timer.
     * Unless debug mode is enabled and the network is unavailable, it submits the client's deferred action.
     */
    @Override
    public final void run() {
        // Skip upload logic if debug mode is enabled
        if (!SdkStateHolder.sdk.options.debugMode) {
            Context context = SdkStateHolder.sdk.context;
            // If the context check fails, the network is assumed to be available and the action is
            // still submitted.
            boolean networkAvailable = true;

            // Check for network availability if context is valid
            if (g_2.I(context)) {
                networkAvailable = NetworkUtil.isNetworkAvailable(context);
            }

            // If network is available, submit the deferred action
            if (networkAvailable) {
                ApiClient instance = ApiClients.defaultClient;
                // Same action as InstallRefreshTask submits, except that the last argument is
                // false here.
                final DeferredAction action = new DeferredAction(3, instance, false);
                // Runs on the client's executor, so run() returns without waiting for it.
                instance.executor.submit(action);
            }
        }
    }
}
