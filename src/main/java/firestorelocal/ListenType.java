package firestorelocal;

/** Why the client keeps a target: a listen. */
public enum ListenType {
    /**
     * This is the only reason a target is kept.
     */
    LISTEN
}
