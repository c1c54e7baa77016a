package app.webview.channel;

import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import callbacks.TaskRunnable;

/**
 * The web view client that Dart made; its API state says where its calls to Dart go (such as a request
 * for HTTP credentials).
 */
public class WebViewAuthHandler extends WebViewClient {
    public final WebViewAuthState state;

    public WebViewAuthHandler(WebViewAuthState state) {
        this.state = state;
    }

    /** The web view asks for credentials: Dart is asked, with the handler that takes its answer. */
    @Override
    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
        new TaskRunnable(this, view, handler, host, realm, 8).run();
    }
}
