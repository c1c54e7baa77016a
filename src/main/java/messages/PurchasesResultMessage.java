package messages;

import java.util.List;

/**
 * The outcome of a purchases query as sent to Dart.
 */
public final class PurchasesResultMessage {
    /**
     * The query's billing result, sent together with its purchases.
     */
    public BillingResultMessage billingResult;
    public List<?> purchases;
}
