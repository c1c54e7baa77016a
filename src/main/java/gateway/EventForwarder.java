package gateway;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Forwards app events to the device's event service: each batch (kind, app id, events) is recorded and printed. */
public final class EventForwarder {
    /**
     * The only instance: the constructor is private.
     */
    public static final EventForwarder INSTANCE = new EventForwarder();

    /**
     * Every batch is kept in send order. The list is synchronized so senders on any thread can add
     * to it.
     */
    public final List<Object[]> sent = Collections.synchronizedList(new ArrayList<>());

    private EventForwarder() {
    }

    public void send(EventKind kind, String applicationId, List<?> events) {
        // The events list goes in as passed, so later changes to it show in sent.
        sent.add(new Object[] {kind, applicationId, events});
        System.out.println("event service " + kind + " " + applicationId + ": " + events);
    }
}
