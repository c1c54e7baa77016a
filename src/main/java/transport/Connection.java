package transport;

import java.util.ArrayList;
import java.util.List;

/** A connection's open streams, each with its flow-control state. */
public final class Connection {
    public final List<StreamWindow> streams = new ArrayList<>();

    /**
     * Returns a new array, so callers can iterate it while streams changes.
     */
    public StreamWindow[] activeStreams() {
        return streams.toArray(new StreamWindow[0]);
    }
}
