package transport;

import rpc.Status;

/** Shuts a subchannel down with a status when run (kind 0). */
public class DelayedTask implements Runnable {
    final SubchannelRuntime subchannel;
    final Status status;

    public DelayedTask(SubchannelRuntime subchannel, Status status, int kind) {
        this.subchannel = subchannel;
        this.status = status;
    }

    @Override
    public void run() {
        // Always shuts down with the status given at construction, on whatever thread runs this
        // task.
        subchannel.shutdown(status);
    }
}
