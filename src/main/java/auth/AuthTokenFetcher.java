package auth;

import android.app.Activity;

import results.ResultCallback;

/**
 * The sign-in plugin's token requests: the activity in front (null when the app is in the background)
 * and the one operation waiting for the user (null when none).
 */
public final class AuthTokenFetcher {
    public Activity activity;
    public PendingOperation pendingOperation;

    public void setPendingOperation(String method, Object first, Object second, Object third, ResultCallback callback, String data) {
        // Only one operation waits at a time; a second call replaces the one still waiting.
        pendingOperation = new PendingOperation(method, callback, data);
    }

    /** An operation waiting for the user: its method, callback and data. */
    public static final class PendingOperation {
        public final String method;
        public final ResultCallback callback;
        public final String data;

        PendingOperation(String method, ResultCallback callback, String data) {
            this.method = method;
            this.callback = callback;
            this.data = data;
        }
    }
}
