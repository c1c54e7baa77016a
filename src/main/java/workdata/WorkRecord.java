package workdata;

/** A unit of work as WorkManager stores it: its id and whether it needs a connected network. */
public class WorkRecord {
    public final String id;
    /**
     * Set once: true means the work waits for a connected network.
     */
    public final boolean requiresNetwork;

    public WorkRecord(String id, boolean requiresNetwork) {
        this.id = id;
        this.requiresNetwork = requiresNetwork;
    }
}
