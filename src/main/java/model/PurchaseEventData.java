package model;

import base.EventData;

/** First-event data of the host's purchase event. */
public final class PurchaseEventData extends EventData {
    public String orderId;
    public double payAmount;
    public String currencyType;
    public String payType;
    public String productId;
    public String productName;
    public int productNum;
    public int payStatus;
    public String failReason;
}
