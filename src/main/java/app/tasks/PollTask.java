package app.tasks;

import java.lang.ref.WeakReference;
import java.util.TimerTask;

/**
 * One scheduled attribution poll: asks the poller it weakly refers to for attribution again,
 * unless the poller is gone. Kind 2 polls over TCP (app.event.AttributionPoller), kind 3 over
 * HTTP (torlelia.net.AttributionPoller).
 */
public final class PollTask extends TimerTask {
    public final int kind;
    /**
     * Weak, so a scheduled poll does not keep its poller alive.
     */
    public final WeakReference pollerRef;

    public PollTask(int kind, WeakReference pollerRef) {
        this.kind = kind;
        this.pollerRef = pollerRef;
    }

    @Override
    public void run() {
        Object poller = pollerRef.get();
        // Once the poller has been collected, the run does nothing.
        if (poller == null) {
            return;
        }
        // Any kind other than 2 is cast to the HTTP poller.
        if (kind == 2) {
            ((app.event.AttributionPoller) poller).requestAttribution();
        } else {
            ((torlelia.net.AttributionPoller) poller).requestAttribution();
        }
    }
}
