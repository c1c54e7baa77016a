package translation;

import java.util.ArrayList;
import java.util.List;

import app.billing.BillingResult;
import messages.BillingResultMessage;

/**
 * Billing results and purchases in the form the in-app-purchase plugin sends to Dart.
 */
public final class Translator {
    private Translator() {
    }

    public static BillingResultMessage toBillingResultMessage(BillingResult result) {
        BillingResultMessage message = new BillingResultMessage();
        // Code and message are copied as they are. A null result throws.
        message.responseCode = result.code;
        message.debugMessage = result.message;
        return message;
    }

    /** The purchases are handed on as they are; null stays null. */
    public static List<?> toPurchaseMessages(List<?> purchases) {
        // A shallow copy: the list is new, but its elements are the same objects.
        return purchases == null ? null : new ArrayList<>(purchases);
    }
}
