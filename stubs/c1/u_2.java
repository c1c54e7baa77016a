// Replacement for Play Billing's service connection (obfuscated name): its lock, its disconnected flag, the
// billing client it sets up, and the setup results it is handed (a).
package c1;

import java.util.ArrayList;
import java.util.List;

public class u_2 {
    public final Object n = new Object();
    public boolean u;
    public final BillingClient w;
    public final List<C_2> results = new ArrayList<>();

    public u_2(BillingClient client) {
        this.w = client;
    }

    public void a(C_2 result) {
        results.add(result);
    }
}
