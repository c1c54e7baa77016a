// Replacement for Play Billing's event logger (obfuscated): keeps the success (r0) and failure (q0) entries.
package c1;

import java.util.ArrayList;
import java.util.List;

public class BillingLogger {
    public final List<String> logged = new ArrayList<>();

    public void r0(String entry) {
        logged.add(entry);
    }

    public void q0(String entry) {
        logged.add(entry);
    }
}
