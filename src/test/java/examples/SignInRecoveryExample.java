package examples;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import auth.AuthTokenFetcher;
import callbacks.TaskRunnable;
import com.google.android.gms.auth.UserRecoverableAuthException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the sign-in plugin's part: a token request fails with a recoverable error and the recovery is posted
 * to the main thread, first with the app in the background, then with an activity in front; prints what
 * comes out.
 * Run: mvn -q test -Dtest=SignInRecoveryExample
 */
@RunWith(RobolectricTestRunner.class)
public class SignInRecoveryExample {
    @Test
    public void start() {
        AuthTokenFetcher fetcher = new AuthTokenFetcher();
        results.ResultCallback callback = result -> System.out.println("Dart gets " + result);
        UserRecoverableAuthException consent = new UserRecoverableAuthException("consent needed", new Intent("com.google.android.gms.auth.CONSENT"));
        Handler main = new Handler(Looper.getMainLooper());
        // No activity is set yet, so this is the app-in-background case.
        main.post(new TaskRunnable(fetcher, true, callback, consent, "ann@example.com", 7));
        ShadowLooper.idleMainLooper();
        // setup() drives the activity to resumed before the second post.
        fetcher.activity = Robolectric.buildActivity(Activity.class).setup().get();
        main.post(new TaskRunnable(fetcher, true, callback, consent, "ann@example.com", 7));
        ShadowLooper.idleMainLooper();
        // Assumes the second post started an activity for result; a null here throws.
        Intent started = Shadows.shadowOf(fetcher.activity).getNextStartedActivityForResult().intent;
        // Shows the operation the fetcher keeps waiting for the recovery result.
        System.out.println("started " + started.getAction() + "; waiting: " + fetcher.pendingOperation.method + " " + fetcher.pendingOperation.data);
    }
}
