package messages;

import java.util.List;

/**
 * One purchase history record as sent to Dart.
 */
public final class PurchaseHistoryRecordMessage {
    public long quantity;
    public long purchaseTime;
    public String developerPayload;
    public String originalJson;
    public String purchaseToken;
    public String signature;
    /**
     * Untyped list; this class does not fix the element type.
     */
    public List<?> products;
}
