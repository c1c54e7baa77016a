package examples;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebStorage;
import android.webkit.WebView;
import app.runner.MessageChannel;
import app.webview.channel.StandardCodec;
import app.webview.channel.WebViewMessageHandler;
import host.HostExample;
import io.flutter.plugin.common.BinaryMessenger;
import java.io.FileReader;
import java.io.PrintStream;
import java.io.Reader;
import java.lang.reflect.Proxy;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import pigeon.bridge.AuthErrorResult;

/**
 * The webview plugin's channels through the host example (Dart's answers come from the calls file). It does
 * the plugin's and Android's part, whose code is not in the tree: the plugin tells Dart of its objects and
 * events on three FlutterApi channels (WebViewMessageHandler checks each answer and logs the errors),
 * Android asks the web view client whether to load a request (it posts CallbackRunner, which sends requestLoading to Dart), Dart's
 * WebStorage.deleteAllData reaches the bound handler, and Android asks a view's focus test.
 * Run: mvn -q test -Dtest=WebViewChannelsExample [-Dcalls=examples/webview-calls.txt]
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewChannelsExample {
    /**
     * Prefix shared by every Pigeon channel below; the class and method name are appended per
     * message.
     */
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.";

    @Test
    public void start() throws Exception {
        try (Reader calls = new FileReader(System.getProperty("calls", "examples/webview-calls.txt"))) {
            run(calls, System.out);
        }
    }

    public static void run(Reader calls, PrintStream out) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        HostExample.run(calls, out, engine -> {
            StandardCodec codec = new StandardCodec();
            // names and kinds are parallel arrays. Message i goes out on CHANNEL + names[i] with
            // the argument [i], and its answer is checked by a handler built with kinds[i].
            String[] names = {"View.pigeon_newInstance", "WebChromeClient.onProgressChanged", "WebViewClient.onReceivedRequestError"};
            int[] kinds = {0, 3, 19};
            for (int i = 0; i < kinds.length; i++) {
                new MessageChannel(engine, CHANNEL + names[i], codec, null).send(List.of((long) i), new WebViewMessageHandler(kinds[i]));
            }
            // Answers the handlers reject only show up in the log under the tag Logger; the cast
            // expects each entry's throwable to be an AuthErrorResult.
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Logger")) {
                out.println("logged " + ((AuthErrorResult) item.throwable).code + ": " + item.throwable.getMessage());
            }
            WebView view = new WebView(context);
            // The proxy makes equals, hashCode and toString behave as an object's own do; every
            // other method of the request returns null.
            WebResourceRequest request = (WebResourceRequest) Proxy.newProxyInstance(WebViewChannelsExample.class.getClassLoader(),
                    new Class<?>[] {WebResourceRequest.class}, (proxy, method, args) -> switch (method.getName()) {
                        case "equals" -> proxy == args[0];
                        case "hashCode" -> System.identityHashCode(proxy);
                        case "toString" -> "request of https://example.com/";
                        default -> null;
                    });
            out.println("client overrides the load: " + WebViewAuthExample.client(engine).shouldOverrideUrlLoading(view, request));
            // The client posts its work to the main looper, so the looper has to run before the
            // message to Dart is sent.
            ShadowLooper.idleMainLooper();
            // The handler is bound before Dart's message is delivered; otherwise there is no
            // handler on that channel.
            new MessageChannel(engine, CHANNEL + "WebStorage.deleteAllData", codec, null).setMessageHandler(new WebViewMessageHandler(0));
            engine.deliverFromDart(CHANNEL + "WebStorage.deleteAllData", List.of(WebStorage.getInstance()),
                    reply -> out.println("Dart WebStorage.deleteAllData -> " + reply));
            out.println("web view has focus: " + new WebViewMessageHandler(0).test(view));
        });
    }
}
