package core;

/** Hears a database event: a value, or the error that ended the listen (either may be null). */
public interface ListenerAdapter {
    /**
     * A non-null error ends the listen, so check it before using the value.
     */
    void onEvent(Object value, Object error);
}
