package media;

import android.media.MediaCodec;

/** An encoder's codec; release stops and frees it. */
public class MediaTask {
    public MediaCodec codec;

    public MediaTask(MediaCodec codec) {
        this.codec = codec;
    }

    public void release() {
        if (codec != null) {
            codec.stop();
            codec.release();
            // Nulled so a second release does nothing instead of touching a freed codec.
            codec = null;
        }
    }
}
