package Z6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Pair;
import callbacks.ListCallback;
import com.facebook.AccessToken;
import com.facebook.d_2;
import com.facebook.f_2;
import com.facebook.w_2;
import com.facebook.x_2;
import com.facebook.appevents.b_2;
import com.facebook.appevents.e_2;
import com.facebook.appevents.h;
import com.facebook.appevents.i_2;
import com.facebook.appevents.k_2;
import com.google.android.gms.tasks.TaskCompletionSource;
import executors.GatedExecutor;
import executors.TimedExecutor;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DispatchRunnableTest {
    @Test
    public void callableResultOrFailureCompletesTheTask() {
        TaskCompletionSource<Object> done = new TaskCompletionSource<>();
        // Kind 6 runs the callable and completes the task with its result.
        new DispatchRunnable(6, done, (java.util.concurrent.Callable<Object>) () -> "value").run();
        assertEquals("value", done.getTask().getResult());

        TaskCompletionSource<Object> failed = new TaskCompletionSource<>();
        Exception cause = new Exception("no");
        // run throws a RuntimeException, while the task keeps the original checked exception.
        assertThrows(RuntimeException.class, () -> new DispatchRunnable(6, failed, (java.util.concurrent.Callable<Object>) () -> {
            throw cause;
        }).run());
        assertSame(cause, failed.getTask().getException());
    }

    @Test
    public void executorsReleaseTheirPermitEvenWhenTheTaskThrowsAndStampTheRunTime() {
        // Runs tasks inline with a single permit, so the task's exception reaches the caller.
        GatedExecutor gated = new GatedExecutor(Runnable::run, 1);
        assertThrows(IllegalStateException.class, () -> gated.execute(() -> {
            throw new IllegalStateException("task failed");
        }));
        // The permit came back despite the throw, so a next task could still run.
        assertEquals(1, gated.permits.availablePermits());

        TimedExecutor timed = new TimedExecutor(Runnable::run);
        timed.execute(() -> { });
        // Only checks that a time was stamped; its value is not compared to a clock.
        assertTrue(timed.lastRunTime > 0);
    }

    @Test
    public void debugListReachesItsCallback() {
        List<Object> got = new ArrayList<>();
        ArrayList<String> items = new ArrayList<>(Arrays.asList("network", "placement"));
        // Kind 10 hands the whole list to the callback as a single item.
        new DispatchRunnable(10, (ListCallback) got::add, items).run();
        assertEquals(Collections.singletonList(items), got);
    }

    @Test
    public void graphResponsesGoToTheirCallbacksAndOnlyRefreshCallbacksRefreshTheToken() {
        f_2 manager = f_2.f.getInstance();
        manager.c = new AccessToken("old", "app", new String("user"), null, null, null, null, new Date(0), new Date(0), null, null);
        d_2 refresh = new d_2(new AccessToken("old", "app", "user", Arrays.asList("email"), null, null, null,
                new Date(0), new Date(0), null, null), manager);
        refresh.a.accessToken = "new";
        refresh.a.expiresIn = 60;
        // Set beforehand so the test can see the refresh clear it.
        refresh.g.d.set(true);
        w_2 batch = new w_2();
        // A plain object among the batch's callbacks must not be taken for a refresh.
        batch.w.add("another batch callback");
        batch.w.add(refresh);
        List<Object> responses = new ArrayList<>();
        ArrayList<Pair<?, ?>> delivered = new ArrayList<>();
        delivered.add(Pair.create((com.facebook.s_2) responses::add, new x_2("{}")));

        new DispatchRunnable(18, delivered, batch).run();
        assertEquals(1, responses.size());
        // Token, permissions and expiry come from the refresh. An expiry 60 s ahead lies after
        // now.
        assertEquals("new", manager.c.x);
        assertEquals(Collections.singleton("email"), manager.c.u);
        assertTrue(manager.c.n.getTime() > System.currentTimeMillis());
        assertFalse(refresh.g.d.get());
    }

    @Test
    public void appEventsFlushAboveHundredOrAreScheduledAndPersisted() {
        b_2 key = new b_2("token", "app");
        h.d(com.facebook.appevents.o_2.TIMER);
        // Drops flushes recorded by earlier tests.
        h.FLUSHES.clear();
        new DispatchRunnable(19, key, new e_2("first")).run();
        // The first event only schedules a flush, with h.c set, rather than flushing.
        assertNotNull(h.c);
        assertTrue(h.FLUSHES.isEmpty());
        // 100 more events make 101, over the threshold of 100, so exactly one EVENT_THRESHOLD
        // flush runs.
        for (int i = 0; i < 100; i++) {
            new DispatchRunnable(19, key, new e_2("event " + i)).run();
        }
        assertEquals(Collections.singletonList("EVENT_THRESHOLD 101"), h.FLUSHES);

        com.facebook.appevents.s_2 state = new com.facebook.appevents.s_2();
        state.a(new e_2("kept"));
        // Kind 20 persists the events held in state under the key.
        new DispatchRunnable(20, key, state).run();
        assertEquals("kept", i_2.SAVED.get(key).get(0).name);
    }

    @Test
    public void kitsBitmaskIsLoggedOnlyWhenItChanges() {
        Context context = RuntimeEnvironment.getApplication();
        k_2 logger = new k_2(context, "app");
        // The stored bitmask 1 differs, so the first run logs and stores 0. The second run then
        // finds no change.
        context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).edit().putInt("kitsBitmask", 1).apply();
        new DispatchRunnable(21, context, logger).run();
        new DispatchRunnable(21, context, logger).run();
        assertEquals(1, k_2.LOGGED.size());
        assertEquals("fb_sdk_initialize", k_2.LOGGED.get(0)[0]);
        assertEquals(0, context.getSharedPreferences("com.facebook.sdk.appEventPreferences", 0).getInt("kitsBitmask", -1));
    }

    @Test
    public void adSdkCallsReachTheirSdk() {
        com.applovin.impl.adview.a_2 view = new com.applovin.impl.adview.a_2();
        com.applovin.sdk.AppLovinAd ad = new com.applovin.sdk.AppLovinAd() { };
        // Kind 14 passes both the view and the ad to the ad view's call.
        new DispatchRunnable(14, view, ad).run();
        assertEquals(Arrays.asList("adview.a_2.n", view, ad), com.applovin.impl.Calls.LOG.get(com.applovin.impl.Calls.LOG.size() - 1));

        java.util.concurrent.CountDownLatch latch = new java.util.concurrent.CountDownLatch(1);
        List<Object> ran = new ArrayList<>();
        // Kind 22 runs the runnable and counts the latch down.
        new DispatchRunnable(22, (Runnable) () -> ran.add("ran"), latch).run();
        assertEquals(0, latch.getCount());
        assertEquals(1, ran.size());

        com.vungle.ads.internal.network.TpatSender sender = new com.vungle.ads.internal.network.TpatSender();
        // Kind 29 hands the URL to the sender.
        new DispatchRunnable(29, sender, "https://tpat.example/x").run();
        assertEquals(Arrays.asList("TpatSender.a", sender, "https://tpat.example/x"),
                com.vungle.ads.internal.Calls.LOG.get(com.vungle.ads.internal.Calls.LOG.size() - 1));
    }
}
