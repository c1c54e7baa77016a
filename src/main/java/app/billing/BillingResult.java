package app.billing;

/**
 * Outcome of a billing call: a response code and its message.
 */
public final class BillingResult {
    /**
     * Mutable; BillingResults fills one in for the client's own results.
     */
    public int code;
    public String message;
}
