package app.event;

import network.NetworkUtil;

import callbacks.DeferredAction;

import com.facebook.appevents.g_2;

import model.AdInfo;

import storage.OaidProvider;

import android.content.Context;

import java.util.Timer;
import java.util.TimerTask;

import torlelia.net.ApiClient;
import torlelia.net.ApiClients;

/**
 * A one-time timer task that submits a deferred action and flushes the event sender
 * right after it is scheduled.
 *
 * <p>Unlike {@link FlushTask}, this task does not repeat—it is scheduled to run once and then cancels itself.</p>
 */
public final class InstallRefreshTask extends TimerTask {

    /**
     * Constructs and schedules the install refresh task to run immediately once.
     *
     * @param timer the timer used to schedule the task
     */
    public InstallRefreshTask(Timer timer) {
        // Schedule to run immediately (delay = 0) but only once
        timer.schedule(this, 0);
    }

    /**
     * Contains the logic to be run when the task is executed.
     * <p>
     * Sequence:
     * 1. Check debug mode and network availability.
     * 2. Submit the client's deferred action.
     * 3. Wait briefly (500ms).
     * 4. Set the AdInfo flags to true.
     * 5. Remove the install refresh flag and flush the event sender.
     */
    @Override
    public final void run() {
        // Skip if debug mode is enabled
        if (!SdkStateHolder.sdk.options.debugMode) {
            // In debug mode nothing runs. Because the schedule is one-shot, the task is not tried
            // again.
            Context context = SdkStateHolder.sdk.context;
            boolean networkAvailable = true;

            if (g_2.I(context)) {
                networkAvailable = NetworkUtil.isNetworkAvailable(context);
            }

            if (networkAvailable) {
                ApiClient instance = ApiClients.defaultClient;
                // Same action as FlushTask submits, except that the last argument is true here.
                final DeferredAction deferredAction = new DeferredAction(3, instance, true);
                instance.executor.submit(deferredAction);
            }

            try {
                // Sleeps on the Timer's single thread, so other tasks on the same Timer are
                // delayed by 500 ms.
                Thread.sleep(500);

                // Set AdInfo flags
                AdInfo adInfo = SdkStateHolder.sdk.getAdInfo();
                // These flags are set after the wait even when the network was unavailable and no
                // action was submitted.
                adInfo.refreshPending = true;
                adInfo.uploadPending = true;

                // Remove install refresh flag
                OaidProvider.instance.remove("is_refresh_install");

                // Flush the event sender
                TorleLiaHolder.instance.reportEventImmediately();

            } catch (InterruptedException e) {
                // An uncaught exception ends the Timer's thread, which cancels every task on that
                // Timer and skips the cancel() call below.
                throw new RuntimeException(e);
            }

            // Cancel the task so it will not be scheduled again
            cancel();
        }
    }
}
