package app.billing;

/** Billing results the client gives by itself. */
public final class BillingResults {
    /** The billing service did not answer in time. */
    public static final BillingResult TIMEOUT = new BillingResult();

    static {
        // One shared instance: changing its fields changes them for every holder.
        TIMEOUT.code = -3;
        TIMEOUT.message = "Timeout communicating with service.";
    }
}
