package billingclient;

import java.util.List;

import app.billing.BillingResult;

/**
 * Told the outcome of a purchases query: the billing result and the purchases (null when there are none).
 */
public interface PurchasesListener {
    /**
     * When there are none, purchases is null rather than empty, so check it before iterating.
     */
    void onPurchasesResult(BillingResult result, List<?> purchases);
}
