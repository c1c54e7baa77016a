package webview;

import app.webview.channel.CookieHostApi;

/**
 * The webview plugin's HttpAuthHandler API: the registrar of its channels, or null for the default
 * codec.
 */
public interface HttpAuthApi {
    /**
     * Channels for this API are set up through the returned registrar.
     */
    CookieHostApi.Registrar getRegistrar();
}
