package app.imaging;

import io.flutter.plugin.common.MethodChannel;

/** An image save asked from Dart; result gets the saved file's path or the error. */
public final class ImageSaveHandler {
    /**
     * Answer only once, because a Flutter result rejects a second reply.
     */
    public final MethodChannel.Result result;

    public ImageSaveHandler(MethodChannel.Result result) {
        this.result = result;
    }
}
