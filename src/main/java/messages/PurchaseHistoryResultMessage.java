package messages;

import java.util.List;

/**
 * The outcome of a purchase history query as sent to Dart.
 */
public final class PurchaseHistoryResultMessage {
    /**
     * The query's billing result, sent together with its records.
     */
    public BillingResultMessage billingResult;
    public List<?> purchases;
}
