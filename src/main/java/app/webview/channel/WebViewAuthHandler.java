package app.webview.channel;

import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import app.runner.CallbackRunner;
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
        // Runs directly on this callback's thread rather than being posted.
        new TaskRunnable(this, view, handler, host, realm, 8).run();
    }

    /** The web view is about to load a request: Dart is told, and the web view loads it. */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Posted to the main looper, so Dart is told after this method returns.
        new Handler(Looper.getMainLooper()).post(new CallbackRunner(this, view, request, 1));
        // Returning false lets the web view load the request itself without waiting for Dart.
        return false;
    }
}
