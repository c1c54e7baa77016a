package examples;

import android.view.View;
import android.webkit.HttpAuthHandler;
import app.support.AppUtils;
import app.webview.channel.WebViewAuthState;
import io.flutter.plugin.common.BinaryMessenger;
import java.io.PrintStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import util.CommonUtils;

/**
 * Does the webview plugin's and Dart's part for the View scroll and HttpAuthHandler channels: the plugin
 * binds them on the engine stand-in (CommonUtils, AppUtils), Dart sends a view or an auth request on each
 * and every reply is printed; a malformed message gets an error envelope, and an unbound channel no reply.
 * Run: mvn -q test -Dtest=ScrollAuthChannelsExample
 */
@RunWith(RobolectricTestRunner.class)
public class ScrollAuthChannelsExample {
    @Test
    public void start() {
        run(System.out);
    }

    public static void run(PrintStream out) {
        // Whatever the host sends toward Dart is dropped; only deliveries from Dart are printed.
        BinaryMessenger engine = new BinaryMessenger((message, reply) -> { });
        CommonUtils.setUpScrollHandlers(engine, new WebViewAuthState(null));
        AppUtils.setUpHttpAuthChannels(engine, () -> null);
        View view = new View(RuntimeEnvironment.getApplication());
        HttpAuthHandler request = new HttpAuthHandler() {
            @Override
            public void proceed(String user, String password) {
                out.println("host: proceed as " + user + ":" + password);
            }
        };
        // The final View.scrollTo carries only the view and no coordinates, which makes it the
        // malformed message.
        Object[][] calls = {{"View.scrollTo", List.of(view, 3L, 2L)}, {"View.scrollBy", List.of(view, 1L, 2L)},
            {"View.getScrollPosition", List.of(view)}, {"HttpAuthHandler.proceed", List.of(request, "u", "pw")},
            {"HttpAuthHandler.useHttpAuthUsernamePassword", List.of(request)}, {"View.scrollTo", List.of(view)}};
        for (Object[] call : calls) {
            // The channel name is the shared prefix plus the method name.
            engine.deliverFromDart("dev.flutter.pigeon.webview_flutter_android." + call[0], call[1],
                    reply -> out.println(call[0] + " -> " + reply));
        }
        // Binding null takes the scroll handlers off, so the delivery below finds none.
        CommonUtils.setUpScrollHandlers(engine, null);
        // A channel with no handler never calls the reply callback, so this line may print
        // nothing.
        engine.deliverFromDart("dev.flutter.pigeon.webview_flutter_android.View.scrollTo", List.of(view, 0L, 0L),
                reply -> out.println("unbound View.scrollTo -> " + reply));
    }
}
