package app.purchases;

import app.billing.BillingResult;
import messages.PurchaseHistoryResultMessage;
import results.PendingReply;
import translation.Translator;

import java.util.List;

/** A billing call from Dart waiting for its result: each method answers the pending reply. */
public class PurchaseCallbacks {
    /**
     * Held as an Object, and every method casts it to PendingReply.
     */
    public final Object reply;

    public PurchaseCallbacks(PendingReply reply) {
        this.reply = reply;
    }

    public void deliverResult(BillingResult result) {
        ((PendingReply) reply).success(Translator.toBillingResultMessage(result));
    }

    public void completeWithResult(BillingResult result) {
        // Gives the same answer as deliverResult.
        deliverResult(result);
    }

    public void finishWithResult(BillingResult result) {
        // Gives the same answer as deliverResult.
        deliverResult(result);
    }

    /** The result with its history records; none is an empty list. */
    public void deliverResultWithData(BillingResult result, List<?> records) {
        PurchaseHistoryResultMessage message = new PurchaseHistoryResultMessage();
        message.billingResult = Translator.toBillingResultMessage(result);
        // Never sends null, so Dart always receives a list.
        message.purchases = records == null ? List.of() : records;
        ((PendingReply) reply).success(message);
    }
}
