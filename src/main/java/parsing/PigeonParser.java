package parsing;

import com.google.firebase.auth.AuthResult;

import java.util.Arrays;

/**
 * Auth results as the Auth plugin sends them to Dart.
 */
public final class PigeonParser {
    private PigeonParser() {
    }

    /** The user credential: its user, additional user info and credential, in that order. */
    public static Object parseAuthResult(AuthResult result) {
        // Dart reads this list by position, so the order must stay. A null part stays as a null
        // entry.
        return Arrays.asList(result.getUser(), result.getAdditionalUserInfo(), result.getCredential());
    }
}
