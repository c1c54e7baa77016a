package remote;

import java.util.Set;

/** The response headers of the database that may be written to the debug log (lower case). */
public final class HeaderPolicy {
    /**
     * Set.of is immutable, so no header can be added at run time.
     */
    public static final Set<String> loggedHeaders = Set.of("date", "server", "x-request-id");

    private HeaderPolicy() {
    }
}
