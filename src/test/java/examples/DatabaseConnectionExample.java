package examples;

import android.content.Context;
import android.net.ConnectivityManager;
import auth.User;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.FirebaseFirestoreSettings;
import firestorecore.FirestoreClient;
import java.util.concurrent.ConcurrentSkipListMap;
import logging.Logger;
import options.MetadataProvider;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLog;
import remote.RemoteStore;
import rpc.HeaderKey;
import rpc.Headers;
import rpc.Status;
import streams.StreamObserver;

/**
 * Does the part of Android, the RPC library and sign-in for the database client: the default network is
 * lost (the streams restart), the watch stream's call gets headers and is closed by the server, and the
 * signed-in user changes (the client switches to that user); prints what comes out.
 * Run: mvn -q test -Dtest=DatabaseConnectionExample
 */
@RunWith(RobolectricTestRunner.class)
public class DatabaseConnectionExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        FirestoreClient client = new FirestoreClient(context, new FirebaseFirestoreSettings(), new MetadataProvider(), new ConcurrentSkipListMap<>());
        // Awaiting an empty task on the client's queue gives the startup work already queued on it
        // time to run first.
        await(client.queue.enqueue(() -> { }));
        RemoteStore remote = client.syncEngine.remoteStore;
        // Set beforehand to 4000 so the printout shows what losing the network does to the
        // backoff.
        remote.watchStream.backoffMs = 4000;
        // Robolectric's ConnectivityManager shadow keeps the callbacks the client registered.
        // Calling onLost on the first one acts as the system reporting the default network gone.
        Shadows.shadowOf(context.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().iterator().next().onLost(null);
        await(client.queue.enqueue(() -> { }));
        System.out.println("after losing the network: " + remote.watchStream + ", backoff " + remote.watchStream.backoffMs + " ms");

        Logger.level = 1;
        // Sends android.util.Log output to stdout, so the client's logging of the headers and the
        // close shows up.
        ShadowLog.stream = System.out;
        StreamObserver call = new StreamObserver(remote.watchStream, client.queue);
        Headers headers = new Headers();
        headers.put(new HeaderKey("date", Headers.ASCII_MARSHALLER), "Sat, 12 Dec 2026 22:00:00 GMT");
        call.onHeaders(headers);
        call.onClose(new Status(14, "connection reset", null));
        await(client.queue.enqueue(() -> { }));
        System.out.println("after the server closed it: " + remote.watchStream + ", backoff " + remote.watchStream.backoffMs + " ms");

        client.networkEnabled = false;
        client.eventManager.snapshotListeners.add((value, error) -> System.out.println("listeners in sync"));
        // Taken before the user changes, so the printout shows what the switch does to a wait
        // already pending.
        Task<Void> waiting = client.waitForPendingWrites();
        client.credentialChanged(new User("alice"));
        await(client.queue.enqueue(() -> { }));
        System.out.println("wait for writes: " + (waiting.isSuccessful() ? "done" : waiting.getException()) + "; user " + client.syncEngine.currentUser);
    }

    /**
     * Polls every 5 ms with no time limit: a task that never completes hangs the test.
     */
    static void await(Task<?> task) throws InterruptedException {
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
    }
}
