package authexceptions;

import com.google.firebase.auth.internal.zzal;

/**
 * A sign-in that needs a second factor; the resolver finishes it.
 */
public class MultiFactorRequiredException extends AuthException {
    public final zzal resolver;

    public MultiFactorRequiredException(String errorCode, String message, zzal resolver) {
        super(errorCode, message);
        // Stored as given; the constructor does not check it for null.
        this.resolver = resolver;
    }
}
