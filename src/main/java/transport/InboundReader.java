package transport;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

/**
 * A stream's received messages: deliver() hands on as many as were requested (pendingDeliveries)
 * and are there. A closed reader takes no more requests.
 */
public final class InboundReader {
    public final ArrayDeque<Object> received = new ArrayDeque<>();
    public final List<Object> delivered = new ArrayList<>();
    public long pendingDeliveries;
    public volatile boolean closed;

    public boolean isClosed() {
        return closed;
    }

    public void deliver() {
        // Stops when requests run out or the queue empties; leftover messages wait for later
        // requests.
        while (pendingDeliveries > 0 && !received.isEmpty()) {
            delivered.add(received.poll());
            pendingDeliveries--;
        }
    }
}
