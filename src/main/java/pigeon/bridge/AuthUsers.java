package pigeon.bridge;

import appcore.CoreApp;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzaf;

/** The users of the sign-in plugin's apps. */
public final class AuthUsers {
    private AuthUsers() {
    }

    /** The user signed in to the app, or null. */
    public static zzaf getCurrentUser(AuthContext app) {
        // The app is looked up by name on every call, so a renamed or missing app is not cached.
        return FirebaseAuth.getInstance(CoreApp.getByName(app.appName)).user;
    }
}
