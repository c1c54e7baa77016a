package app.webview.channel;

/**
 * A webview API's state: the registrar (codec and messenger) of the channels it calls Dart on.
 */
public class WebViewAuthState {
    /**
     * Final, so a state keeps one registrar for its whole life.
     */
    public final CookieHostApi.Registrar registrar;

    public WebViewAuthState(CookieHostApi.Registrar registrar) {
        this.registrar = registrar;
    }
}
