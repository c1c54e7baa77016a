// Replacement for Play Billing's client state (obfuscated): context, device service, connection state,
// supported-feature flags, highest in-app level, listener, service connection and logger, as the setup probe reads and sets them.
package c1;

import android.content.Context;

public class BillingClient {
    public final Context e;
    public BillingService g;
    public volatile int a;
    public int k;
    public boolean i, j, l, m, n, o, p, q, r, s, t, u, v, w, x;
    public ConnectionListener d;
    public u_2 connection;
    public final BillingLogger f = new BillingLogger();

    public BillingClient(Context context, BillingService service) {
        this.e = context;
        this.g = service;
    }
}
