package mfa;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzaf;

/**
 * Told by the Auth service when a sign-in has finished: the user becomes the signed-in user of the Auth
 * instance.
 */
public final class AuthResultCallback {
    private final FirebaseAuth auth;

    public AuthResultCallback(FirebaseAuth auth) {
        this.auth = auth;
    }

    public void onSignedIn(zzaf user) {
        // Replaces whatever user the Auth instance held before; nothing else changes here.
        auth.user = user;
    }
}
