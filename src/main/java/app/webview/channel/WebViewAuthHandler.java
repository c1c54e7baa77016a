package app.webview.channel;

import android.webkit.WebViewClient;

/**
 * The web view client that Dart made; its API state says where its calls to Dart go.
 */
public class WebViewAuthHandler extends WebViewClient {
    public final WebViewAuthState state;

    public WebViewAuthHandler(WebViewAuthState state) {
        this.state = state;
    }
}
