package priority;

/** How soon events of a transport context must be uploaded. */
public enum Urgency {
    /**
     * Declaration order is not urgency order: VERY_LOW sits between DEFAULT and HIGHEST.
     */
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
