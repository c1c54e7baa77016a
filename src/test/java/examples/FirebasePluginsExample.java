package examples;

import app.dispatch.DispatchTask;
import appcore.CoreApp;
import bridge.PluginState;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseOptions;
import delivery.DeliveryContext;
import delivery.DeliveryRuntime;
import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import priority.Urgency;
import reports.ReportSender;
import sending.ReportTransport;

/**
 * Does the part of firebase_core and of Crashlytics' runtime: firebase_core reinitializes the sign-in
 * plugin and deletes an app on its thread pool; Crashlytics flushes its reports on a thread and waits on
 * the latch; prints what comes out.
 * Run: mvn -q test -Dtest=FirebasePluginsExample
 */
@RunWith(RobolectricTestRunner.class)
public class FirebasePluginsExample {
    @Test
    public void start() throws Exception {
        PluginState auth = new PluginState();
        auth.listeners.put("[DEFAULT]", "id-token listener");
        System.out.println("reinitialized: " + await(auth.didReinitializeFirebaseCore()).isSuccessful() + ", listeners " + auth.listeners);

        CoreApp.initializeApp(new FirebaseOptions("key", "app-id", "project", "sender"), "secondary");
        TaskCompletionSource<Void> deleted = new TaskCompletionSource<>();
        FlutterFirebasePlugin.cachedThreadPool.execute(new DispatchTask(21, "secondary", deleted));
        await(deleted.getTask());
        try {
            CoreApp.getInstance("secondary");
        } catch (IllegalStateException gone) {
            System.out.println("after delete: " + gone.getMessage());
        }

        DeliveryContext crashReports = new DeliveryContext("crash-reports", Urgency.DEFAULT);
        DeliveryRuntime.getInstance().send(crashReports, "report-1");
        CountDownLatch flushed = new CountDownLatch(1);
        new Thread(new DispatchTask(2, new ReportSender(new ReportTransport(crashReports)), flushed)).start();
        flushed.await();
    }

    static <T> Task<T> await(Task<T> task) throws InterruptedException {
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
        return task;
    }
}
