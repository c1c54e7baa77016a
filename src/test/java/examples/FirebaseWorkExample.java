package examples;

import android.content.Intent;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.util.List;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does Android's and Dart's part for the messaging plugin's background work: Android creates the
 * background service, a message intent is queued (its processor is RunnableDispatcher kind 15, the
 * end kind 14), and the Dart background isolate, ready and with a registered handler, answers each
 * call it gets. Prints what Dart got.
 * Run: mvn -q test -Dtest=FirebaseWorkExample
 */
@RunWith(RobolectricTestRunner.class)
public class FirebaseWorkExample {
    /**
     * Routes through run so the same steps can print to another stream.
     */
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        FlutterFirebaseMessagingBackgroundService service = Robolectric.setupService(FlutterFirebaseMessagingBackgroundService.class);
        // Stored under this preferences file and key before any work is queued.
        service.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 42L).commit();
        FlutterFirebaseMessagingBackgroundService.B.u.set(true);
        FlutterFirebaseMessagingBackgroundService.B.messenger = new BinaryMessenger((message, reply) -> {
            // Each message to Dart arrives as an array whose second element is the MethodCall; any
            // other shape fails this cast.
            MethodCall call = (MethodCall) ((Object[]) message)[1];
            out.println("Dart got " + call.method + " " + call.arguments);
            // Every call gets the same reply, a one-element list holding true.
            reply.reply(List.of(true));
        });
        service.enqueueWork(new Intent().putExtra("google.message_id", "0:17").putExtra("title", "Hello"));
        // Polls at most 100 times, 50 ms apart (about 5 s), until completed turns nonzero, so a
        // job that never finishes cannot hang the test.
        for (int i = 0; i < 100 && service.completed == 0; i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // One last idle runs anything posted after completed changed.
        ShadowLooper.idleMainLooper();
    }
}
