package model;

import base.EventData;

/** First-event data of the host's order event. */
public final class OrderEventData extends EventData {
    public String orderId;
    /**
     * A double, so some decimal amounts are not held exactly.
     */
    public double payAmount;
    public String currencyType;
    public String payType;
    public String status;
}
