package app.webview.channel;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * The host side of the webview plugin's CookieManager API: what Dart's calls on the four
 * CookieManager channels reach.
 */
public interface CookieHostApi {
    /** The registrar of the plugin's host APIs: the codec their channels share. */
    interface Registrar {
        StandardCodec getCodec();
    }

    /** The registrar, or null for the default codec. */
    Registrar getPigeonRegistrar();

    /** Dart made its CookieManager under this identifier. */
    void instance(long identifier);

    void setCookie(CookieManager manager, String url, String value);

    /** Answers through the callback whether any cookie was removed. */
    void removeAllCookies(CookieManager manager, ValueCallback<Boolean> callback);

    void setAcceptThirdPartyCookies(CookieManager manager, WebView webView, boolean accept);
}
