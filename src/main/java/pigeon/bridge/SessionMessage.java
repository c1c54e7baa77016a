package pigeon.bridge;

/**
 * A multi-factor session as Dart gets it: the id it is kept under.
 */
public final class SessionMessage {
    /**
     * The key under which the session is kept on this side.
     */
    public String id;
}
