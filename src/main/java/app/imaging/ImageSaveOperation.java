package app.imaging;

import io.flutter.plugin.common.MethodChannel;

/** A file save asked from Dart; result gets the saved file's path or the error. */
public final class ImageSaveOperation {
    /**
     * Answer only once, because a Flutter result takes a single reply.
     */
    public final MethodChannel.Result result;

    public ImageSaveOperation(MethodChannel.Result result) {
        this.result = result;
    }
}
