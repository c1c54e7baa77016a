/*
 * Groups two static helpers that call newer Android platform APIs directly, with no version check
 * in this class.
 */
package app.task;

import android.media.metrics.PlaybackMetrics;
import android.view.RoundedCorner;
import android.view.WindowInsets;

public abstract class PlatformCompat {
    public static RoundedCorner cornerOf(WindowInsets insets) {
        // Always asks for the bottom-right corner; the result is null when the display reports no
        // rounded corner there.
        return insets.getRoundedCorner(RoundedCorner.POSITION_BOTTOM_RIGHT);
    }

    public static void setDrmType(PlaybackMetrics.Builder builder, int drmType) {
        builder.setDrmType(drmType);
    }
}
