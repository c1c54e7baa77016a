package examples;

import Z6.AggregateCallbackHandler;
import Z6.DatabaseContext;
import Z6.FirestorePlugin;
import app.tasks.DispatchTask;
import app.tasks.StreamListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.protobuf.E1;
import firestorecore.FirestoreClient;
import http.HttpResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import rpc.Status;

/**
 * Does the RPC library's and firebase_core's part for the database client: a stream delivers three
 * messages (handed to the client's queue, the first marked as the first response), a remote call
 * fails with a status (the error continuation maps it), and firebase_core reinitializes (the plugin
 * terminates every instance); prints what comes out.
 * Run: mvn -q test -Dtest=FirestoreClientExample
 */
@RunWith(RobolectricTestRunner.class)
public class FirestoreClientExample {
    @Test
    public void start() throws Exception {
        FirestoreClient client = new FirestoreClient();
        HttpResult stream = new HttpResult();
        stream.listener = new StreamListener() {
            @Override
            public void onFirstResponse(E1 message) {
                System.out.println("first response: " + message);
            }

            @Override
            public void onNextResponse(E1 message) {
                System.out.println("next response: " + message);
            }
        };
        Task<Void> last = null;
        for (int i = 0; i < 3; i++) {
            // i == 0 gives 1 for the first message and 2 for the other two, matching the header's
            // first response and the ones after it.
            last = client.queue.enqueue(new DispatchTask(stream, i == 0 ? 1 : 2, 0, new E1("target change " + i)));
        }
        // Only the last task is awaited.
        await(last);

        // Status 14 with a message, wrapped in the exception the error continuation maps.
        Task<Object> failed = Tasks.forException(new r7.StatusException(new Status(14, "connection reset", null)));
        // failed is already complete and Runnable::run runs the continuation inline, so mapped is
        // complete on the next line without awaiting.
        Task<Object> mapped = failed.continueWith(Runnable::run, new AggregateCallbackHandler(1));
        System.out.println("mapped error: " + ((firestoreapi.FirestoreError) mapped.getException()).code + " " + mapped.getException().getMessage());

        // Two instances with different app names and the same "(default)" database.
        FirestorePlugin.getFirestore(new DatabaseContext("[DEFAULT]", "(default)"));
        FirestorePlugin.getFirestore(new DatabaseContext("second", "(default)"));
        await(new FirestorePlugin().didReinitializeFirebaseCore());
        // The printed size shows how many instances are left after reinitializing.
        System.out.println("instances after reinitializing: " + FirestorePlugin.firestoreInstances.size());
    }

    /**
     * Spins with 5 ms sleeps and no timeout; a task that never completes hangs the test.
     */
    static void await(Task<?> task) throws InterruptedException {
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
    }
}
