package Z6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestore;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import logging.Logger;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database plugin's calls, sent as Dart sends them. */
@RunWith(RobolectricTestRunner.class)
public class FirestorePluginTest {
    static final Map<String, String> APP = Map.of("appName", "[DEFAULT]", "databaseURL", "plugin");
    private final FirestorePlugin plugin = new FirestorePlugin();
    private final BinaryMessenger messenger = new BinaryMessenger((message, reply) -> { });

    @Before
    public void attach() {
        FirestorePlugin.firestoreInstances.clear();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(RuntimeEnvironment.getApplication(), messenger));
    }

    @Test
    public void networkCallsTurnTheClientsNetworkOffAndOn() throws Exception {
        // A successful call replies [null].
        assertEquals(Arrays.asList((Object) null), call("disableNetwork", APP));
        FirebaseFirestore firestore = FirestorePlugin.getFirestore(FirestorePlugin.app(APP));
        assertFalse(firestore.k.client.networkEnabled);
        call("enableNetwork", APP);
        assertTrue(firestore.k.client.networkEnabled);
    }

    @Test
    public void loggingSwitchesBetweenDebugAndWarn() throws Exception {
        call("setLoggingEnabled", true);
        assertTrue(Logger.isDebugEnabled());
        call("setLoggingEnabled", false);
        // Turning logging off leaves the level at 2, the warn level.
        assertEquals(2, Logger.level);
    }

    @Test
    public void terminateEvictsTheInstanceAndATerminatedClientAnswersAnError() throws Exception {
        FirebaseFirestore first = FirestorePlugin.getFirestore(FirestorePlugin.app(APP));
        assertEquals(Arrays.asList((Object) null), call("waitForPendingWrites", APP));
        call("terminate", APP);
        // terminate evicts the instance from the plugin's cache.
        assertFalse(FirestorePlugin.firestoreInstances.containsKey(first));

        FirebaseFirestore second = FirestorePlugin.getFirestore(FirestorePlugin.app(APP));
        // Waits for j's task to finish; afterwards the client refuses calls as terminated.
        await(second.j());
        assertEquals(Arrays.asList("IllegalStateException", "The client has already been terminated", null), call("enableNetwork", APP));
    }

    @Test
    public void reinitializingTerminatesAndForgetsEveryInstance() throws Exception {
        FirebaseFirestore firestore = FirestorePlugin.getFirestore(FirestorePlugin.app(APP));
        // Reinitializing core terminates every instance and empties the cache.
        await(plugin.didReinitializeFirebaseCore());
        assertTrue(FirestorePlugin.firestoreInstances.isEmpty());
        firestore.k.ensureClient();
        // Even after ensureClient, the old instance's client stays terminated.
        assertThrows(IllegalStateException.class, firestore.k.client::verifyNotTerminated);
    }

    List<?> call(String method, Object argument) throws InterruptedException {
        AtomicReference<Object> answer = new AtomicReference<>();
        // The single argument is wrapped in a one-element list.
        messenger.deliverFromDart(FirestorePlugin.API + method, Arrays.asList(argument), answer::set);
        // Polls up to 1000 times at 5 ms, about 5 s, and then returns null if no reply came.
        for (int i = 0; i < 1000 && answer.get() == null; i++) {
            Thread.sleep(5);
        }
        return (List<?>) answer.get();
    }

    static void await(Task<?> task) throws InterruptedException {
        // Polls with no limit, so a task that never completes hangs the test.
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
    }
}
