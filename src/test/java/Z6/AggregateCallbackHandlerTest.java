package Z6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.facebook.Calls;
import com.facebook.D_2;
import com.facebook.internal.n_2;
import com.facebook.internal.p_2;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.firestore.FirebaseFirestore;
import firestoreapi.ErrorCode;
import firestoreapi.FirestoreError;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import rpc.Status;

@RunWith(RobolectricTestRunner.class)
public class AggregateCallbackHandlerTest {
    @Test
    public void aggregateQueryCountsSumsAndAveragesTheMatchingDocumentsAndNeedsTheNetworkUnlessCached() throws Exception {
        // Messages sent toward Dart are dropped; the test reads only the replies passed to
        // deliverFromDart.
        BinaryMessenger messenger = new BinaryMessenger((message, reply) -> { });
        new FirestorePlugin().onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
        Map<String, String> app = Map.of("appName", "[DEFAULT]", "databaseURL", "aggregates");
        FirebaseFirestore firestore = FirestorePlugin.getFirestore(FirestorePlugin.app(app));
        firestore.documents.put("scores/a", Map.of("points", 3));
        firestore.documents.put("scores/b", Map.of("points", 5));
        // Document c has points 10, so the points < 10 filter drops it. other/d is in another
        // collection.
        firestore.documents.put("scores/c", Map.of("points", 10, "late", true));
        firestore.documents.put("other/d", Map.of("points", 100));
        List<Object> message = Arrays.asList(app, "scores", Map.of("where", List.of(List.of("points", "<", 10))), 0,
                List.of(Map.of("type", 1), Map.of("type", 2, "field", "points"), Map.of("type", 3, "field", "points")), false);

        // Worked numbers: a and b match, so count is 2, sum is 3 + 5 = 8, and average is 8 / 2 =
        // 4.0.
        assertEquals(List.of(List.of(Map.of("type", 1, "value", 2L), Map.of("type", 2, "field", "points", "value", 8L),
                Map.of("type", 3, "field", "points", "value", 4.0))), withoutNulls(call(messenger, message)));

        // With the client's network off, the same query answers with the UNAVAILABLE code.
        firestore.k.client.networkEnabled = false;
        assertEquals("UNAVAILABLE", ((List<?>) call(messenger, message)).get(0));
    }

    @Test
    public void errorContinuationMapsRpcStatusesAndUnwrapsResults() {
        AggregateCallbackHandler errors = new AggregateCallbackHandler(1);
        // RPC status code 5 maps to NOT_FOUND.
        FirestoreError notFound = (FirestoreError) failure(errors, new r7.StatusRuntimeException(new Status(5, "no such document", null)));
        assertSame(ErrorCode.NOT_FOUND, notFound.code);
        IllegalStateException other = new IllegalStateException("broken");
        // A failure that is not an RPC status becomes UNKNOWN and keeps the original as its cause.
        FirestoreError wrapped = (FirestoreError) failure(errors, other);
        assertSame(ErrorCode.UNKNOWN, wrapped.code);
        assertSame(other, wrapped.getCause());

        AggregateCallbackHandler values = new AggregateCallbackHandler(0);
        // Kind 0 unwraps the TaskValue, and a NoResultException yields null rather than an error.
        assertEquals("value", values.then(Tasks.forResult(new o3.TaskValue("value"))));
        assertNull(values.then(Tasks.forException(new m4.NoResultException("nothing"))));
    }

    /**
     * Clears the static flags the Facebook test sets, so other tests start with them off.
     */
    @After
    public void resetFacebook() {
        D_2.enabled = false;
        p_2.ENABLED.clear();
    }

    @Test
    public void featureCallbacksRegisterReportsAndSendTheBridgeRequestToTheAppsPath() {
        Calls.LOG.clear();
        D_2.enabled = true;
        p_2.ENABLED.add(n_2.CrashReport);
        // With false nothing is logged, even though the feature is enabled.
        new AggregateCallbackHandler(19).c(false);
        assertTrue(Calls.LOG.isEmpty());
        new AggregateCallbackHandler(19).c(true);
        assertEquals(Arrays.asList("S2.u_2.c", 6, true), Calls.LOG.get(1));
        assertEquals(Arrays.asList("S2.u_2.c", 7, false), Calls.LOG.get(3));

        O1.g_2.c = List.of();
        O1.g_2.d = Map.of("rule", 1);
        new AggregateCallbackHandler(25).c(true);
        assertTrue(O1.g_2.b);

        com.facebook.o_2.applicationId = "1234";
        new AggregateCallbackHandler(26).c(true);
        // The last logged call carries the request; its path is the application id plus
        // /cloudbridge_settings.
        assertEquals("1234/cloudbridge_settings", ((com.facebook.u_2) Calls.LOG.get(Calls.LOG.size() - 1).get(1)).path);
    }

    @Test
    public void appLovinConversionsReadTheAdObject() {
        com.applovin.impl.v4_2 ad = new com.applovin.impl.v4_2();
        ad.values.put("q2_2.y", "title");
        ad.values.put("AppLovinNativeAdImpl.u", "native");
        // Both kinds read the same ad object's map, kind 5 one key and kind 4 another.
        assertEquals("title", new AggregateCallbackHandler(5).apply(ad));
        assertEquals("native", new AggregateCallbackHandler(4).apply(ad));
        // Kind 0's a returns its argument unchanged.
        assertEquals(7L, new AggregateCallbackHandler(0).a(7L));
    }

    static Throwable failure(AggregateCallbackHandler handler, Exception exception) {
        Task<Object> failed = Tasks.forException(exception);
        try {
            handler.then(failed);
            // AssertionError is not an Exception, so the catch below lets it through and the test
            // fails.
            throw new AssertionError("no error");
        } catch (Exception thrown) {
            return thrown;
        }
    }

    static Object call(BinaryMessenger messenger, Object message) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        messenger.deliverFromDart(FirestorePlugin.API + "aggregateQuery", message, answer::set);
        // Polls up to 1000 times at 5 ms, about 5 s, and then returns null if no reply came.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(5);
        }
        return answer.get();
    }

    /** Responses without their null fields (Map.of takes no nulls). */
    static Object withoutNulls(Object reply) {
        List<?> responses = (List<?>) ((List<?>) reply).get(0);
        // Removes nulls in place, so the reply's maps must be mutable.
        responses.forEach(response -> ((Map<?, ?>) response).values().removeIf(value -> value == null));
        return reply;
    }
}
