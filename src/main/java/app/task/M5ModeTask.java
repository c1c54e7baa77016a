/*
 * Runs one of three static M5_2 handlers on a held M5_2 target when executed.
 */
package app.task;

import com.inmobi.media.M5_2;

// mode selects which handler run() calls
public final class M5ModeTask implements Runnable {
    public final int mode;
    public final M5_2 target;

    public M5ModeTask(M5_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // The order is not alphabetical: 0 calls c, 1 calls a, and any other mode calls b.
        switch (mode) {
            case 0:
                M5_2.c(target);
                break;
            case 1:
                M5_2.a(target);
                break;
            default:
                M5_2.b(target);
                break;
        }
    }
}
