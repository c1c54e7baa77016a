package messages;

/**
 * A billing result with a text, as sent to Dart.
 */
public final class StringResultMessage {
    public BillingResultMessage billingResult;
    /**
     * The text belongs to the billing result of the same call.
     */
    public String text;
}
