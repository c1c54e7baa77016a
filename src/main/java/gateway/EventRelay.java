package gateway;

/** The relay of app events to the device's event service (its failures are shielded under this class). */
public final class EventRelay {
    /**
     * No instances: the class only names where failures are shielded.
     */
    private EventRelay() {
    }
}
