package app.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Typeface;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;
import app.billing.BillingResult;
import app.concurrent.CompletionCallback;
import app.constraints.ConstraintWatcher;
import app.coroutines.*;
import app.util.Holder;
import com.adjust.sdk.scheduler.*;
import io.flutter.plugin.common.MethodChannel;
import java.io.*;
import java.util.*;
import java.util.concurrent.*;
import messages.*;
import network.NetworkUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class TaskRunnableTest {
    /**
     * Every callback appends here, and the final assertions compare the whole list in order, so
     * each run may add at most the entries the expected list shows.
     */
    final List<Object> got = new ArrayList<>();

    /**
     * The kind selects the action TaskRunnable performs on the two objects, and run() executes it
     * on the test thread.
     */
    void run(int kind, Object entity, Object oj) {
        new TaskRunnable(kind, entity, oj).run();
    }

    @Test
    public void uiAndPluginCallbacksGetTheirValues() {
        run(0, new app.widget.TypefaceHolder((app.fonts.TypefaceListener) got::add), Typeface.DEFAULT);
        // A holder with a null listener must add nothing and not throw; the expected list has only
        // one Typeface.DEFAULT.
        run(0, new app.widget.TypefaceHolder(null), Typeface.DEFAULT);
        run(1, (ValueConsumer) got::add, "value");
        MethodChannel.Result result = new MethodChannel.Result() {
            public void success(Object r) { got.add(r); }
            public void error(String code, String message, Object details) { got.add(code + " " + message); }
            public void notImplemented() { }
        };
        run(2, new File("/a.png"), new app.imaging.ImageSaveHandler(result));
        // The error callback joins code and message with a space, giving "INVALID Image could not
        // be saved".
        run(5, new IOException(), new app.imaging.ImageSaveOperation(result));
        run(6, new HashMap<>(Map.of("k", 1)), new Holder((app.events.ParamsCallback) got::add, null));
        b0.a_2 load = new b0.a_2(new b0.a_2.Loader() {
            public Object onLoadInBackground() { return null; }
            public void dispatchOnCancelled(b0.a_2 task, Object data) { got.add("cancelled " + data); }
            public void dispatchOnLoadComplete(b0.a_2 task, Object data) { got.add("loaded " + data); }
        });
        run(14, "rows", load);
        // After v is set, the same kind 14 routes the data to dispatchOnCancelled instead of
        // dispatchOnLoadComplete.
        load.v.set(true);
        run(14, "late", load);
        assertEquals(3, load.status);
        assertEquals(List.of(Typeface.DEFAULT, "value", "/a.png", "INVALID Image could not be saved", Map.of("k", 1), "loaded rows", "cancelled late"), got);
    }

    @Test
    public void workSchedulingFuturesQueuesAndCoroutinesRunTheirWork() throws Exception {
        // The record is due after 100 ms, so the main looper must be idled for at least that long
        // before "w1" appears.
        new app.background.DelayedWorkRunner(records -> got.add(records[0].id)).schedule(new workdata.WorkRecord("w1", false), 100);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        CompletionCallback callback = new CompletionCallback() {
            public void onSuccess(Object value) { got.add(value); }
            public void onFailure(Throwable cause) { got.add(cause.getMessage()); }
        };
        // Both futures complete before kind 8 runs, so their outcomes are read at once and the
        // no-op addListener is never needed.
        class Done extends CompletableFuture<Object> implements listenable.ObservableFuture<Object> {
            public void addListener(Runnable listener, Executor executor) { }
        }
        Done ok = new Done(), failed = new Done();
        ok.complete("ok");
        failed.completeExceptionally(new IOException("broken"));
        run(8, ok, callback);
        run(8, failed, callback);
        // The string starts with the callback's own class name, which is an anonymous class inside
        // this test.
        assertTrue(new TaskRunnable(8, ok, callback).toString().startsWith("TaskRunnable{app.work.TaskRunnableTest"));
        // Runnable::run makes setState notify the watchers on the calling thread, so the results
        // are present by the next line.
        app.trackers.StateTracker tracker = new app.trackers.StateTracker(Runnable::run);
        // The predicate turns false into true, and that reports "unmet"; setState(true) then
        // reports "met", matching the expected order.
        ConstraintWatcher watcher = new ConstraintWatcher(state -> !(Boolean) state);
        watcher.workIds.add("w2");
        watcher.callback = new ConstraintWatcher.Callback() {
            public void onConstraintMet(List<String> ids) { got.add("met " + ids); }
            public void onConstraintNotMet(List<String> ids) { got.add("unmet " + ids); }
        };
        tracker.watchers.add(watcher);
        tracker.setState(false);
        tracker.setState(true);
        List<Runnable> pool = new ArrayList<>();
        app.executor.TaskQueue serial = new app.executor.TaskQueue(pool::add);
        // The first task throws out of its pool runnable, yet the queue still hands the second
        // task to the pool, so pool.get(1) exists.
        serial.execute(() -> { throw new IllegalStateException(); });
        serial.execute(() -> got.add("after throw"));
        assertThrows(IllegalStateException.class, pool.get(0)::run);
        pool.get(1).run();
        run(13, new ResumeSource("main"), resumable());
        run(17, resumable(), new app.signals.ResumeSignal(7));
        assertEquals(List.of("w1", "ok", "broken", "unmet [w2]", "met [w2]", "after throw", "from main", 7), got);
    }

    Resumable resumable() {
        return new Resumable() {
            public void resumeFrom(ResumeSource source) { got.add("from " + source.name); }
            public void resumeWithSignal(app.signals.ResumeSignal signal) { got.add(signal.value); }
        };
    }

    @Test
    public void networkTypeAdjustQueuesAndLimitedDispatchRun() {
        Context ctx = RuntimeEnvironment.getApplication();
        // Kind 12 needs the application context in the shared SDK state before it runs.
        app.event.SdkStateHolder.sdk.context = ctx;
        app.analytics.NetworkChangeListener listener = new app.analytics.NetworkChangeListener();
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        shadowOf((TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
        run(12, caps, listener);
        assertEquals(4, listener.networkType);
        shadowOf(caps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        run(12, caps, listener);
        assertEquals(9, NetworkUtil.getNetworkType(ctx));
        // NetworkUtil.types is static, so clearing it keeps entries from this test out of the
        // others.
        NetworkUtil.types.clear();
        AsyncTaskExecutor task = new AsyncTaskExecutor();
        run(15, "result", new Holder(null, task));
        SingleThreadCachedScheduler scheduler = new SingleThreadCachedScheduler();
        scheduler.queue.add(() -> got.add("queued"));
        // This simulates a drain in progress: kind 16 runs "first", then the queued task, and ends
        // with isThreadProcessing false.
        scheduler.isThreadProcessing = true;
        run(16, (Runnable) () -> got.add("first"), scheduler);
        assertFalse(scheduler.isThreadProcessing);
        List<Runnable> workers = new ArrayList<>();
        app.dispatch.LimitedRunner limited = new app.dispatch.LimitedRunner((runner, worker) -> workers.add(worker));
        // Twenty dispatches start only two workers, and running those two drains all twenty tasks.
        for (int i = 0; i < 20; i++) {
            limited.dispatch(() -> got.add("task"));
        }
        workers.get(0).run();
        workers.get(1).run();
        assertEquals(2, workers.size());
        // got holds "first", "queued" and twenty "task" entries: 2 + 20 = 22.
        assertEquals(List.of("result", "first", "queued", 22), List.of(task.result, got.get(0), got.get(1), got.size()));
    }

    @Test
    public void billingTimeoutsAnswerTheWaitingCallersAndUpdatesReachTheListener() {
        c1.BillingClient client = new c1.BillingClient(RuntimeEnvironment.getApplication(), null);
        client.d = new c1.ConnectionListener();
        app.purchases.PurchaseCallbacks calls = new app.purchases.PurchaseCallbacks(got::add);
        // Kind 18 answers this listener with response -3 and an empty list, which becomes got[0]
        // "-3 []".
        run(18, client, (billingclient.PurchasesListener) (r, list) -> got.add(r.code + " " + list));
        // Each of these seven kinds answers calls once, filling got[1] to got[7].
        for (int kind : new int[] {19, 20, 21, 24, 25, 26, 28}) {
            run(kind, client, calls);
        }
        run(22, client, (app.pigeon.ProductListCallback) (r, list) -> got.add(list));
        BillingResult ok = new BillingResult();
        // No listener is set on client.d yet, so this run adds nothing; the run after the
        // assignment adds ok as got[9].
        run(23, client, ok);
        client.d.v = (billingclient.PurchasesListener) (r, list) -> got.add(r);
        run(23, client, ok);
        // The log holds one failure line each for kind 18, the seven loop kinds and kind 22: 1 + 7
        // + 1 = 9.
        assertEquals(9, client.f.logged.size());
        assertEquals("failure reason=24 op=9 response=-3", client.f.logged.get(0));
        assertEquals("-3 []", got.get(0));
        assertEquals(-3L, ((BillingResultMessage) got.get(1)).responseCode);
        assertEquals(List.of(), ((PurchaseHistoryResultMessage) got.get(3)).purchases);
        assertEquals(List.of(List.of(), ok), got.subList(8, 10));
        FutureTask<Object> slow = new FutureTask<>(() -> null);
        run(27, slow, (Runnable) () -> got.add("cancelled"));
        // The future is already cancelled, so the second runnable is not called and got stays at
        // 11 entries.
        run(27, slow, (Runnable) () -> got.add("again"));
        assertTrue(slow.isCancelled() && got.get(10).equals("cancelled") && got.size() == 11);
    }
}
