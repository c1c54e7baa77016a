package runtime;

/** A key held down: its logical and physical key codes. */
public final class KeyPress {
    /**
     * Both codes are kept exactly as given.
     */
    public final long logicalKey;
    public final long physicalKey;

    public KeyPress(long logicalKey, long physicalKey) {
        this.logicalKey = logicalKey;
        this.physicalKey = physicalKey;
    }
}
