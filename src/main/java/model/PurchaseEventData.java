package model;

import base.EventData;

/** First-event data of the host's purchase event. */
public final class PurchaseEventData extends EventData {
    public String orderId;
    /**
     * A double, so some decimal amounts are not held exactly.
     */
    public double payAmount;
    public String currencyType;
    public String payType;
    public String productId;
    public String productName;
    public int productNum;
    public int payStatus;
    public String failReason;

    @Override
    public String toString() {
        // Prints as SEPurchaseEventModel; numbers print unquoted, and text fields sit in quotes,
        // so a null prints as 'null'.
        return "SEPurchaseEventModel{orderId='" + orderId + "', payAmount=" + payAmount + ", currencyType='"
                + currencyType + "', payType='" + payType + "', productId='" + productId + "', productName='"
                + productName + "', productNum=" + productNum + ", payStatus=" + payStatus + ", failReason='"
                + failReason + "', customProperties=" + customProperties + "}";
    }
}
