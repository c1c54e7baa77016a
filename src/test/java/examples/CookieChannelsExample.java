package examples;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import app.event.json.SdkUtils;
import app.webview.channel.CookieHostApi;
import io.flutter.plugin.common.BinaryMessenger;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the Flutter engine's part for the webview plugin's CookieManager channels: SdkUtils binds them
 * on the engine stand-in to a host API over Android's CookieManager, Dart's messages go to each
 * channel and every reply is printed; then the channels are unbound and answer nothing.
 * Run: mvn -q test -Dtest=CookieChannelsExample
 */
@RunWith(RobolectricTestRunner.class)
public class CookieChannelsExample {
    /**
     * Every channel name is this prefix followed by the host API method name; send appends the
     * method.
     */
    private static final String CHANNEL = "dev.flutter.pigeon.webview_flutter_android.CookieManager.";

    @Test
    public void start() {
        run(System.out);
    }

    public static void run(PrintStream out) {
        // The lambda answers each message it is handed with null, so nothing waits on an answer.
        BinaryMessenger engine = new BinaryMessenger((message, reply) -> reply.reply(null));
        CookieHostApi host = new CookieHostApi() {
            @Override
            public Registrar getPigeonRegistrar() {
                return null;
            }

            @Override
            public void instance(long identifier) {
                out.println("host: CookieManager made for Dart instance " + identifier);
            }

            @Override
            public void setCookie(CookieManager manager, String url, String value) {
                manager.setCookie(url, value);
            }

            @Override
            public void removeAllCookies(CookieManager manager, ValueCallback<Boolean> callback) {
                manager.removeAllCookies(callback);
            }

            @Override
            public void setAcceptThirdPartyCookies(CookieManager manager, WebView webView, boolean accept) {
                out.println("host: third-party cookies accepted in the web view: " + accept);
                manager.setAcceptThirdPartyCookies(webView, accept);
            }
        };
        // The one process-wide CookieManager goes in as the first argument of each call and is
        // read back below to show that setCookie reached it.
        CookieManager cookies = CookieManager.getInstance();
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        SdkUtils.registerCookieChannels(engine, host);
        send(engine, out, "instance", List.of(7L));
        send(engine, out, "setCookie", Arrays.asList(cookies, "https://example.com", "a=1"));
        out.println("cookie of https://example.com: " + cookies.getCookie("https://example.com"));
        send(engine, out, "setAcceptThirdPartyCookies", Arrays.asList(cookies, webView, true));
        // The reply carries the Boolean that removeAllCookies hands to its callback; the test
        // expects true.
        send(engine, out, "removeAllCookies", List.of(cookies));
        // A String where a CookieManager is expected makes the handler answer with an error list
        // whose first element is ClassCastException.
        send(engine, out, "setCookie", List.of("not a CookieManager", "https://example.com", "b=2"));
        // Registering with null unbinds the channels, so the next message finds no handler and
        // gets a null reply.
        SdkUtils.registerCookieChannels(engine, null);
        send(engine, out, "setCookie", Arrays.asList(cookies, "https://example.com", "c=3"));
    }

    /**
     * A null reply means no handler on the channel. A one-element list is success carrying the
     * result. Any other size is an error whose first element is printed.
     */
    private static void send(BinaryMessenger engine, PrintStream out, String method, List<?> arguments) {
        engine.deliverFromDart(CHANNEL + method, arguments,
                reply -> out.println("Dart " + method + " -> " + (reply == null ? "no handler"
                        : ((List<?>) reply).size() == 1 ? "success " + ((List<?>) reply).get(0) : "error " + ((List<?>) reply).get(0))));
    }
}
