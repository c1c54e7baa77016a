package app.webview.channel;

import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import io.flutter.plugin.common.BinaryMessenger;

/**
 * The host side of the webview plugin's CookieManager API: what Dart's calls on the four
 * CookieManager channels reach.
 */
public interface CookieHostApi {
    /** The registrar of the plugin's APIs: the codec their channels share and the engine's messenger. */
    interface Registrar {
        /**
         * The four channels share this codec, so their messages encode and decode the same way.
         */
        StandardCodec getCodec();

        BinaryMessenger getMessenger();
    }

    /** The registrar, or null for the default codec. */
    Registrar getPigeonRegistrar();

    /** Dart made its CookieManager under this identifier. */
    void instance(long identifier);

    void setCookie(CookieManager manager, String url, String value);

    /** Answers through the callback whether any cookie was removed. */
    void removeAllCookies(CookieManager manager, ValueCallback<Boolean> callback);

    /**
     * The arguments arrive in message order: manager, web view, then the flag.
     */
    void setAcceptThirdPartyCookies(CookieManager manager, WebView webView, boolean accept);
}
