package indexing;

/** The logging of events the SDK raises itself (its failures are shielded under this class). */
public final class EventLogging {
    /**
     * No instances: the class only names where failures are shielded.
     */
    private EventLogging() {
    }
}
