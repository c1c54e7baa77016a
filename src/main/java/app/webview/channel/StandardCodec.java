package app.webview.channel;

/**
 * The codec of the webview plugin's channels (Flutter's standard message codec). The engine
 * stand-in carries messages as objects, so a channel only keeps it.
 */
public class StandardCodec {
}
