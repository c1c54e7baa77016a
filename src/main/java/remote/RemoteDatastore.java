package remote;

/**
 * The datastore's link to the backend: the credentials its calls carry.
 */
public class RemoteDatastore {
    public final Credentials credentials;

    public RemoteDatastore(TokenProvider provider) {
        // Each datastore wraps the provider in its own credentials, with its own lock.
        this.credentials = new Credentials(provider);
    }

    /** Gives the tokens of the user's credentials. */
    public interface TokenProvider {
        /** The next token is fetched afresh. */
        void invalidateToken();
    }

    /** The token provider and the lock that guards the credentials. */
    public static final class Credentials {
        public final TokenProvider provider;
        /**
         * One lock per Credentials object, so separate datastores never wait on each other.
         */
        public final Object lock = new Object();

        Credentials(TokenProvider provider) {
            this.provider = provider;
        }
    }
}
