// Replacement for WorkManager's WorkRequest (obfuscated name): a request with its id.
package androidx.work;

import java.util.UUID;

public class p_2 {
    public final UUID id = UUID.randomUUID();
}
