// Replacement for Crashlytics' on-demand counter (obfuscated name): recorded (u) and dropped (v) events.
package u7;

import java.util.concurrent.atomic.AtomicInteger;

public class o_2 {
    public final AtomicInteger u = new AtomicInteger();
    public final AtomicInteger v = new AtomicInteger();
}
