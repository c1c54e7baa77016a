package o3;

/**
 * A sign-in failure that carries the credential the sign-in was attempted with.
 */
public class AuthCredentialException extends Exception {
    /**
     * Not set by any constructor, so it stays null until assigned.
     */
    public Object credential;
}
