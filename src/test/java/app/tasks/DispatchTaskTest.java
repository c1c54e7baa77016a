package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.os.Bundle;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.browser.customtabs.EngagementSignalsCallback;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.protobuf.E1;
import d.ActivityRegistry;
import http.HttpResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import receivers.Receiver;
import receivers.ReceiverHolder;
import results.ResultCallback;
import Z6.DatabaseContext;
import Z6.FirestorePlugin;

@RunWith(RobolectricTestRunner.class)
public class DispatchTaskTest {
    private final List<Object> got = new ArrayList<>();

    @Test
    public void streamMessageGoesToFirstOrNextResponse() {
        HttpResult stream = new HttpResult();
        stream.listener = new StreamListener() {
            @Override
            public void onFirstResponse(E1 message) {
                got.add("first " + message);
            }

            @Override
            public void onNextResponse(E1 message) {
                got.add("next " + message);
            }
        };
        // With kind 0, id 1 goes to onFirstResponse and id 2 goes to onNextResponse.
        new DispatchTask(stream, 1, 0, new E1("handshake")).run();
        new DispatchTask(stream, 2, 0, new E1("change")).run();
        assertEquals(Arrays.asList("first handshake", "next change"), got);
    }

    @Test
    public void cacheIndexManagerEnablesAndDeletesOnlyWithPersistence() throws Exception {
        DatabaseContext app = new DatabaseContext("[DEFAULT]", "indexes");
        FirebaseFirestore firestore = FirestorePlugin.getFirestore(app);
        ResultCallback callback = got::add;
        // Variant 1 turns index auto-creation on. Variant 3 deletes every index.
        new DispatchTask(app, 1, 1, callback).run();
        assertTrue(firestore.k.client.indexAutoCreation);
        firestore.k.client.indexes.add("by name");
        new DispatchTask(app, 3, 1, callback).run();
        // The deletion is queued, so the check first waits for an empty task queued after it on
        // the same queue.
        await(firestore.k.client.queue.enqueue(() -> { }));
        assertTrue(firestore.k.client.indexes.isEmpty());

        DatabaseContext memory = new DatabaseContext("[DEFAULT]", "memory");
        // Without persistence there is no index manager: m stays null and nothing is enabled.
        FirestorePlugin.getFirestore(memory).j.persistenceEnabled = false;
        new DispatchTask(memory, 1, 1, callback).run();
        assertNull(FirestorePlugin.getFirestore(memory).m);
        // Every run reports null to the callback, even the run that did nothing.
        assertEquals(Arrays.asList(null, null, null), got);
    }

    @Test
    public void registryDeliversKnownResultAndSendFailure() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityRegistry registry = new ActivityRegistry(activity);
        // A contract that returns a synchronous result gets its value delivered without an
        // activity being started.
        registry.register("known", new ActivityResultContract<String, String>() {
            @Override
            public Intent createIntent(android.content.Context context, String input) {
                return new Intent("unused");
            }

            @Override
            public String parseResult(int resultCode, Intent intent) {
                return null;
            }

            @Override
            public SynchronousResult<String> getSynchronousResult(android.content.Context context, String input) {
                return new SynchronousResult<>("known " + input);
            }
        }, got::add).launch("now");
        // The synchronous result is posted to the main looper, so it arrives only after the looper
        // idles.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("known now"), got);

        registry.register("sent", new ActivityResultContracts.StartActivityForResult(), got::add).launch(new Intent("x"));
        // The request code of the started activity identifies the pending launch that the failure
        // is reported against.
        int requestCode = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().requestCode;
        IntentSender.SendIntentException failure = new IntentSender.SendIntentException("gone");
        // Kind 4 turns a send failure into a result with code 0 (RESULT_CANCELED) that carries the
        // exception as an extra.
        new DispatchTask(registry, requestCode, 4, failure).run();
        ActivityResult result = (ActivityResult) got.get(1);
        assertEquals(0, result.getResultCode());
        assertSame(failure, result.getData().getSerializableExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION"));
    }

    @Test
    public void receiverAndScrollListenerGetCodeAndValue() {
        ReceiverHolder holder = new ReceiverHolder();
        holder.receiver = (Receiver) (code, data) -> got.add(code + " " + data);
        // Kind 5 hands the code and the value straight to the holder's receiver.
        new DispatchTask(holder, 7, 5, "done").run();
        Bundle extras = new Bundle();
        new DispatchTask((EngagementSignalsCallback) new EngagementSignalsCallback() {
            @Override
            public void onGreatestScrollPercentageIncreased(int percentage, Bundle bundle) {
                got.add(percentage + "% " + (bundle == extras));
            }
        }, 40, 6, extras).run();
        assertEquals(Arrays.asList("7 done", "40% true"), got);
    }

    @Test
    public void adSdkCallsReachTheirSdk() {
        com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer placer = new com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer();
        // Kind 2 passes the placer, the int and the list through in that order.
        new DispatchTask(placer, 3, 2, Arrays.asList("a", "b")).run();
        assertEquals(Arrays.asList("MaxAdPlacer.b", placer, 3, Arrays.asList("a", "b")),
                com.applovin.impl.Calls.LOG.get(com.applovin.impl.Calls.LOG.size() - 1));
        com.inmobi.media.w1_2 inMobi = new com.inmobi.media.w1_2();
        com.inmobi.media.Ba view = new com.inmobi.media.Ba(Robolectric.buildActivity(Activity.class).get());
        // This constructor takes the int last, after both objects.
        new DispatchTask(inMobi, view, 8).run();
        assertEquals(Arrays.asList("w1_2.a", inMobi, view, 8), com.inmobi.media.Calls.last());
    }

    /**
     * Polls every 5 ms and has no timeout, so a task that never completes hangs the test.
     */
    static void await(Task<?> task) throws InterruptedException {
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
    }
}
