package examples;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import app.webview.channel.CookieHostApi;
import app.webview.channel.StandardCodec;
import app.webview.channel.WebViewAuthHandler;
import app.webview.channel.WebViewAuthState;
import io.flutter.plugin.common.BinaryMessenger;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does Android's part: a web view asks its client for HTTP credentials; prints the message that goes to Dart.
 * Run: mvn -q test -Dtest=WebViewAuthExample
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewAuthExample {
    @Test
    public void start() {
        // Stands in for the engine. Each message a plugin sends arrives as {channel, payload} and
        // is printed; reply is never called.
        BinaryMessenger engine = new BinaryMessenger((message, reply) -> {
            Object[] sent = (Object[]) message;
            System.out.println("to Dart " + sent[0] + " " + sent[1]);
        });
        WebViewAuthHandler client = client(engine);
        // The anonymous HttpAuthHandler overrides nothing, so the line printed by the messenger is
        // the only visible result.
        client.onReceivedHttpAuthRequest(new WebView(RuntimeEnvironment.getApplication()), new HttpAuthHandler() { },
                "intranet.example", "staff");
    }

    /** The web view client with its registrar on the engine's messenger and the standard codec. */
    public static WebViewAuthHandler client(BinaryMessenger engine) {
        // The registrar gives a new codec on each call and always the engine passed in, so
        // whatever the client sends reaches that messenger.
        return new WebViewAuthHandler(new WebViewAuthState(new CookieHostApi.Registrar() {
            @Override
            public StandardCodec getCodec() {
                return new StandardCodec();
            }

            @Override
            public BinaryMessenger getMessenger() {
                return engine;
            }
        }));
    }
}
