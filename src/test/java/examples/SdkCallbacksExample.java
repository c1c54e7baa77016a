package examples;

import android.content.Intent;
import app.component.ComponentSource;
import app.runner.CallbackRunner;
import app.runner.IntentHandler;
import app.webview.channel.WebViewMessageHandler;
import com.applovin.impl.v4_2;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.perf.session.PerfSession;
import com.google.firebase.perf.session.SessionManager;
import com.google.firestore.v1.CommitResponse;
import com.google.firestore.v1.WriteResult;
import com.google.protobuf.Timestamp;
import com.inmobi.media.Calls;
import com.inmobi.media.Sb;
import com.vungle.ads.internal.platform.AndroidPlatform;
import components.LazyHolder;
import java.io.PrintStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import pigeon.bridge.TaskCallbackDispatcher;
import remote.RemoteDatastore;

/**
 * The SDK- and Android-started pieces of CallbackRunner, WebViewMessageHandler and TaskCallbackDispatcher,
 * each started by its caller: an executor runs the runners (FCM intent, Perf session, an InMobi call), the
 * Firebase component runtime asks the factory for its instances and a settings task fails, Firestore's commit
 * task completes, a deferred component arrives, AppLovin and Vungle call back. Prints what comes out.
 * Run: mvn -q test -Dtest=SdkCallbacksExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkCallbacksExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        // A single thread runs the three runners one at a time, in submission order.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        TaskCompletionSource<Void> handled = new TaskCompletionSource<>();
        IntentHandler messaging = intent -> out.println("FCM service handles " + intent.getAction());
        // The last argument picks the runner's work: 0 the FCM intent, 2 the Perf session, 5 the
        // InMobi call.
        executor.execute(new CallbackRunner(messaging, new Intent("com.google.firebase.MESSAGING_EVENT"), handled, 0));
        SessionManager sessions = new SessionManager();
        executor.execute(new CallbackRunner(sessions, RuntimeEnvironment.getApplication(), new PerfSession("perf-1"), 2));
        executor.execute(new CallbackRunner("https://ads.example/beacon", Map.of("User-Agent", "app"), new Sb(), 5));
        // get returns once this empty task has run, and on one thread that means the three before
        // it have run too.
        executor.submit(() -> { }).get();
        executor.shutdown();
        // subList(0, 3) throws if the last InMobi call holds fewer than three entries.
        out.println("FCM intent task complete: " + handled.getTask().isComplete() + "; Perf session: " + sessions.perfSession + "; InMobi call: " + Calls.last().subList(0, 3));

        ComponentSource container = new ComponentSource() { };
        // Kinds 23 to 26 and 0; the printed class name shows what each kind creates.
        for (int kind : new int[] {23, 24, 25, 26, 0}) {
            out.println("component " + kind + ": " + new WebViewMessageHandler(kind).create(container).getClass().getSimpleName());
        }
        // With no executor given, the failure listener runs on the main thread, hence the idle
        // below.
        Tasks.forException(new IllegalStateException("settings unreachable")).addOnFailureListener(new WebViewMessageHandler(0));
        ShadowLooper.idleMainLooper();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseCrashlytics")) {
            // Assumes each logged item carries a throwable; one without would throw here.
            out.println("log FirebaseCrashlytics: " + item.msg + " " + item.throwable.getMessage());
        }

        RemoteDatastore datastore = new RemoteDatastore(() -> out.println("token invalidated"));
        // A commit time of 1700000000 s, and two write results: one with no update time, one at
        // 1600000000 s.
        CommitResponse response = new CommitResponse(Timestamp.newBuilder().setSeconds(1700000000).build(),
                List.of(new WriteResult(null), new WriteResult(Timestamp.newBuilder().setSeconds(1600000000).build())));
        // The cast to Object gives the task the type the dispatcher continues from.
        out.println("write versions: " + Tasks.forResult((Object) response).continueWith(Runnable::run, new TaskCallbackDispatcher(datastore, 0)).getResult());
        LazyHolder holder = new LazyHolder();
        new TaskCallbackDispatcher(holder, 0).handle(() -> "analytics connector");
        out.println("deferred component stored: " + holder.reference.get());
        v4_2 ad = new v4_2();
        ad.values.put("sdk.ad.b_2.z", "ad view");
        out.println("AppLovin mapped: " + new TaskCallbackDispatcher(new com.applovin.impl.sdk.ad.d_2(), 0).apply(ad));
        AndroidPlatform platform = new AndroidPlatform();
        // The task is already complete and Runnable::run runs the listener inline, so appSetId is
        // set before the print.
        Tasks.forResult(new AppSetIdInfo("app-set-7", AppSetIdInfo.SCOPE_APP)).addOnSuccessListener(Runnable::run, new TaskCallbackDispatcher(platform, 0));
        out.println("Vungle app set id: " + platform.appSetId);
    }
}
