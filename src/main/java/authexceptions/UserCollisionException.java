package authexceptions;

import com.google.firebase.auth.AuthCredential;

/**
 * The account is already in use: its email and the credential to sign in with instead, when known.
 */
public class UserCollisionException extends AuthException {
    public final String email;
    public final AuthCredential updatedCredential;

    public UserCollisionException(String errorCode, String message, String email, AuthCredential updatedCredential) {
        super(errorCode, message);
        // Both are stored as given with no null check; by the class contract either may be
        // missing.
        this.email = email;
        this.updatedCredential = updatedCredential;
    }
}
