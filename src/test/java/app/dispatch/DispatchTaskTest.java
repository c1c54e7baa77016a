package app.dispatch;

import static app.event.EngineFixture.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import app.crash.CrashShield;
import appcore.CoreApp;
import bridge.PluginState;
import chain.Forwarder;
import com.facebook.appevents.k_2;
import com.facebook.internal.F_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseOptions;
import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import gateway.EventForwarder;
import history.ViewHistory;
import indexing.IndexingTask;
import indexing.ViewIndexer;
import input.InputTracker;
import installs.Registration;
import installs.Registrations;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import plugins.PluginHandler;
import priority.Urgency;
import reports.ReportSender;
import sending.ReportTransport;
import uploads.Batcher;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final List<Object> got = new ArrayList<>();

    @Test
    public void facebookCodelessAndAppEventWorkIsShieldedPerClass() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(activity);
        InputTracker tracker = new InputTracker();
        // Case 4 attaches the tracker to the field, so text set afterwards is recorded.
        new DispatchTask(4, field, tracker).run();
        field.setText("typed");
        assertEquals("typed", tracker.texts.get(field));

        ViewIndexer indexer = new ViewIndexer(activity);
        IndexingTask job = new IndexingTask(indexer);
        // Case 7 starts the indexing timer. It is cancelled so it stops running during the rest of
        // the test.
        new DispatchTask(7, indexer, job).run();
        assertNotNull(indexer.indexingTimer);
        indexer.indexingTimer.cancel();
        int sent = com.facebook.Calls.LOG.size();
        // The same tree sent twice uploads only once. The MD5 digest of the last tree is kept, and
        // a match skips the send.
        new DispatchTask(8, "{tree}", indexer).run();
        new DispatchTask(8, "{tree}", indexer).run();
        assertEquals(sent + 1, com.facebook.Calls.LOG.size());
        assertEquals(F_2.w("MD5", "{tree}".getBytes()), indexer.previousDigest);

        // Only codes in trackedCodes are recorded, so the list for code 4 is dropped.
        ViewHistory.trackedCodes.add(3);
        new DispatchTask(5, 3, Arrays.asList("a", "b")).run();
        new DispatchTask(5, 4, Arrays.asList("c")).run();
        assertEquals(Arrays.asList("a", "b"), ViewHistory.history());

        Batcher batcher = new Batcher((items, callback) -> got.add(items));
        batcher.pending.addAll(Arrays.asList("e1", "e2"));
        // Case 9 hands all pending items to the sender as one batch and empties the queue.
        new DispatchTask(9, batcher, new callbacks.Callback() { }).run();
        assertTrue(batcher.pending.isEmpty());
        new DispatchTask(12, "app", new com.facebook.appevents.e_2("purchase")).run();
        assertEquals("[purchase]", EventForwarder.INSTANCE.sent.get(EventForwarder.INSTANCE.sent.size() - 1)[2].toString());
        new DispatchTask(6, "opened", new Bundle()).run();
        assertEquals("opened", k_2.LOGGED.remove(k_2.LOGGED.size() - 1)[0]);

        // Once InputTracker is marked, work shielded under that class does nothing, so the new
        // field is never tracked.
        CrashShield.enabled = true;
        CrashShield.reportCrash(InputTracker.class, null);
        EditText other = new EditText(activity);
        new DispatchTask(4, other, tracker).run();
        assertFalse(tracker.texts.containsKey(other));
        // Turned back off so the flag does not carry into other tests.
        CrashShield.enabled = false;
        assertEquals(Arrays.asList(Arrays.asList("e1", "e2")), got);
    }

    @Test
    public void reportsUploadAtHighestUrgencyAndFirebasePluginsResetDeleteStopAndStart() throws Exception {
        DeliveryContext context = new DeliveryContext("crash", Urgency.DEFAULT);
        DeliveryRuntime.getInstance().send(context, "report");
        CountDownLatch latch = new CountDownLatch(1);
        // The stored report is uploaded again at HIGHEST urgency, and the latch is counted down.
        new DispatchTask(2, new ReportSender(new ReportTransport(context)), latch).run();
        Object[] upload = DeliveryRuntime.getInstance().uploads.get(0);
        assertEquals(Urgency.HIGHEST, ((DeliveryContext) upload[0]).priority);
        assertEquals(Arrays.asList("report"), upload[1]);
        assertEquals(0, latch.getCount());

        PluginState auth = new PluginState();
        auth.listeners.put("[DEFAULT]", "listener");
        PluginState.cache.put("[DEFAULT]", "auth");
        // Reinitialising clears both the instance listeners and the static cache.
        assertTrue(await(auth.didReinitializeFirebaseCore()).isSuccessful());
        assertTrue(auth.listeners.isEmpty() && PluginState.cache.isEmpty());

        CoreApp app = CoreApp.initializeApp(new FirebaseOptions("key", "id", "project", "sender"), "second");
        TaskCompletionSource<Void> deleted = new TaskCompletionSource<>();
        // Case 21 deletes the named app. A second delete fails the task with IllegalStateException
        // instead of throwing.
        new DispatchTask(21, "second", deleted).run();
        assertTrue(deleted.getTask().isSuccessful());
        assertThrows(IllegalStateException.class, app::checkNotDeleted);
        TaskCompletionSource<Void> missing = new TaskCompletionSource<>();
        new DispatchTask(21, "second", missing).run();
        assertTrue(missing.getTask().getException() instanceof IllegalStateException);

        PluginHandler handler = new PluginHandler();
        TaskCompletionSource<Void> stopped = new TaskCompletionSource<>();
        // Case 22 shuts the handler down and completes the task.
        new DispatchTask(22, handler, stopped).run();
        assertTrue(handler.shutDown && stopped.getTask().isSuccessful());
        Registration registration = new Registration("app");
        // Started on its own thread. The reply arrives as a one-element list holding null.
        Thread start = new Thread(new DispatchTask(99, registration, new V6.FirestoreResultReply(new ArrayList<>(), got::add, 0)));
        start.start();
        start.join();
        assertTrue(Registrations.of(registration).started);
        assertEquals(Arrays.asList(Arrays.asList((Object) null)), got);
    }

    @Test
    public void pairsAndChainedValuesReachTheirReceivers() {
        // Case 0 splits the Delivery into the receiver's two arguments.
        new DispatchTask(0, (Receiver) (first, second) -> got.add(first + "+" + second), new Delivery("a", "b")).run();
        // Only got::add receives the value, and "skipped" never appears.
        new DispatchTask(3, new Forwarder(new Forwarder(null, got::add), value -> got.add("skipped")), "value").run();
        com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd ad = new com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd();
        // Case 1 reports the load failure to the ad, which is logged as LevelPlayNativeAd.e.
        new DispatchTask(1, ad, new com.ironsource.mediationsdk.logger.IronSourceError(509, "no fill")).run();
        assertEquals("LevelPlayNativeAd.e", com.ironsource.sdk.controller.v_2.CALLS.get(com.ironsource.sdk.controller.v_2.CALLS.size() - 1).get(0));
        assertEquals(Arrays.asList("a+b", "value"), got);
    }
}
