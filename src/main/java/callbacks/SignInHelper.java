package callbacks;

/**
 * The client whose network access the sign-in flow switches: session.state.enabled.
 */
public final class SignInHelper {
    public final Session session = new Session();

    public static final class Session {
        public final State state = new State();
    }

    public static final class State {
        public volatile boolean enabled;
    }
}
