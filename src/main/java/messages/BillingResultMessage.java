package messages;

/**
 * A billing result as the in-app-purchase plugin sends it to Dart.
 */
public final class BillingResultMessage {
    /**
     * The billing response code, widened to long for the message.
     */
    public long responseCode;
    public String debugMessage;
}
