package delivery;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The event transport: keeps the events sent to each backend until its uploader uploads them; each
 * upload (context, events, attempt) is recorded and printed.
 */
public final class DeliveryRuntime {
    private static final DeliveryRuntime INSTANCE = new DeliveryRuntime();

    /**
     * Guarded by this runtime's lock, which the uploader also takes.
     */
    private final Map<String, List<Object>> pending = new HashMap<>();
    /**
     * Synchronized because uploads are added outside the runtime's lock.
     */
    public final List<Object[]> uploads = Collections.synchronizedList(new ArrayList<>());
    public final Uploader uploader = new Uploader();

    public static DeliveryRuntime getInstance() {
        return INSTANCE;
    }

    public synchronized void send(DeliveryContext context, Object event) {
        pending.computeIfAbsent(context.backendName, name -> new ArrayList<>()).add(event);
    }

    public final class Uploader {
        /** Uploads the events waiting for the context's backend. */
        public void upload(DeliveryContext context, int attempt) {
            List<Object> events;
            synchronized (DeliveryRuntime.this) {
                // Removed under the lock, so each sent event is handed to one upload. Events sent
                // after this wait for the next upload.
                events = pending.remove(context.backendName);
            }
            // An upload with nothing pending is still recorded, with an empty list.
            events = events == null ? Collections.emptyList() : events;
            uploads.add(new Object[] {context, events, attempt});
            System.out.println("upload to " + context + ", attempt " + attempt + ": " + events);
        }
    }
}
