package sending;

import delivery.DeliveryContext;

/** Sends crash reports through the event transport, in its context. */
public final class ReportTransport {
    /**
     * Passed in at construction; a sender reaches the delivery context through it.
     */
    public final DeliveryContext context;

    public ReportTransport(DeliveryContext context) {
        this.context = context;
    }
}
