package app.context;

/** The context of work that runs outside any coroutine. */
public final class EmptyContext {
    /**
     * One shared instance; the class keeps no state, so instances never differ.
     */
    public static final EmptyContext INSTANCE = new EmptyContext();
}
