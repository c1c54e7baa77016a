package transport;

import java.util.concurrent.Executor;

import rpc.Status;

/**
 * A channel's connection to one address group: its active and pending transports, the scheduled
 * shutdown of the pending one, and the executor it runs its work on.
 */
public class SubchannelRuntime {
    public final Executor executor;
    public volatile TransportHolder activeTransport;
    public volatile TransportHolder pendingTransport;
    public volatile Object pendingShutdown;
    public volatile Status shutdownStatus;

    public SubchannelRuntime(Executor executor) {
        this.executor = executor;
    }

    /** Shuts the subchannel and its transports down with status. */
    public void shutdown(Status status) {
        // The status is recorded before any transport is told.
        shutdownStatus = status;
        // Reads each field once into an array; either may be null and is then skipped.
        for (TransportHolder transport : new TransportHolder[] {activeTransport, pendingTransport}) {
            if (transport != null) {
                transport.shutdown(status);
            }
        }
    }
}
