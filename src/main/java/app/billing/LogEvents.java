package app.billing;

import c1.A;
import c1.C_2;

/** The billing client's log entry for a failed operation (reason, operation number, result). */
public final class LogEvents {
    public static String create(int reason, int operation, BillingResult result) {
        // Only the result's code goes into the entry; its message is left out.
        return A.a(reason, operation, new C_2(result.code));
    }
}
