/*
 * Defers one of two static y5_2 handlers as a Runnable. The constructor captures the target and ad
 * metadata so the call can run later on whatever executes the task.
 */
package app.task;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.y5_2;

// mode selects which handler run() calls
public final class AdInfoTask implements Runnable {
    public final int mode;
    public final y5_2 target;
    public final AdMetaInfo info;

    public AdInfoTask(y5_2 target, AdMetaInfo info, int mode) {
        this.mode = mode;
        this.target = target;
        this.info = info;
    }

    @Override
    public final void run() {
        // Mode 0 calls y5_2.B, and every other value, negatives included, falls to y5_2.y, so an
        // unexpected mode never throws here.
        switch (mode) {
            case 0:
                y5_2.B(target, info);
                break;
            default:
                y5_2.y(target, info);
                break;
        }
    }
}
