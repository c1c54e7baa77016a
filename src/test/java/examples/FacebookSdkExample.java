package examples;

import Z6.AggregateCallbackHandler;
import Z6.DispatchRunnable;
import android.content.Context;
import android.util.Pair;
import com.facebook.AccessToken;
import com.facebook.D_2;
import com.facebook.d_2;
import com.facebook.f_2;
import com.facebook.w_2;
import com.facebook.x_2;
import com.facebook.appevents.b_2;
import com.facebook.appevents.e_2;
import com.facebook.appevents.k_2;
import com.facebook.internal.n_2;
import com.facebook.internal.p_2;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Facebook SDK's part: its feature manager answers the feature callbacks, a Graph batch
 * completes with a token refresh, and the app-events logger queues 101 events, saves a key's events
 * and checks the kits; the SDK stand-ins print what they get.
 * Run: mvn -q test -Dtest=FacebookSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class FacebookSdkExample {
    @Test
    public void start() {
        // These flags are static; they are reset at the end so later tests in the same run do not
        // see them.
        D_2.enabled = true;
        p_2.ENABLED.addAll(Arrays.asList(n_2.CrashReport, n_2.AnrReport));
        com.facebook.o_2.applicationId = "1234";
        for (int feature = 19; feature <= 29; feature++) {
            new AggregateCallbackHandler(feature).c(true);
        }

        f_2 manager = f_2.f.getInstance();
        manager.c = new AccessToken("old-token", "1234", "user-1", Arrays.asList("email"), null, null, null,
                new Date(), new Date(), null, null);
        d_2 refresh = new d_2(manager.c, manager);
        // These fields match the JSON response below, so the refresh reads the same token and
        // expiry it is set up with.
        refresh.a.accessToken = "new-token";
        refresh.a.expiresIn = 3600;
        w_2 batch = new w_2();
        batch.w.add(refresh);
        ArrayList<Pair<?, ?>> responses = new ArrayList<>();
        // One response for the one request in the batch.
        responses.add(Pair.create(new J1.c_2(0), new x_2("{\"access_token\":\"new-token\",\"expires_in\":3600}")));
        new DispatchRunnable(18, responses, batch).run();

        b_2 key = new b_2("new-token", "1234");
        // All 101 events are logged under the same key, built from the refreshed token and app id.
        for (int i = 1; i <= 101; i++) {
            new DispatchRunnable(19, key, new e_2("event " + i)).run();
        }
        com.facebook.appevents.s_2 saved = new com.facebook.appevents.s_2();
        saved.a(new e_2("purchase"));
        new DispatchRunnable(20, key, saved).run();
        Context context = RuntimeEnvironment.getApplication();
        // apply() writes to disk later, but the in-memory value is visible at once to the read
        // that follows.
        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putInt("kitsBitmask", 3).apply(); // an earlier run's kits
        new DispatchRunnable(21, context, new k_2(context, "1234")).run();
        D_2.enabled = false;
        p_2.ENABLED.clear();
    }
}
