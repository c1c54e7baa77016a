package transport;

import rpc.Status;

/** A client transport of a subchannel: shutdown stops new calls on it and keeps why. */
public class TransportHolder {
    public final String address;
    public volatile Status shutdownStatus;

    public TransportHolder(String address) {
        this.address = address;
    }

    public void shutdown(Status status) {
        // Only the first shutdown is kept and logged; later calls do nothing.
        if (shutdownStatus == null) {
            shutdownStatus = status;
            System.out.println("transport " + address + " shut down: " + status.description);
        }
    }
}
