/*
 * Schedules one of three static D5_2 handlers against a held D5_2 target, chosen by mode when
 * run() fires.
 */
package app.task;

import com.inmobi.media.D5_2;

// mode selects which handler run() calls
public final class D5ModeTask implements Runnable {
    public final int mode;
    public final D5_2 target;

    public D5ModeTask(D5_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 runs b, 1 runs c, and everything else, unexpected values included, runs a.
        switch (mode) {
            case 0:
                D5_2.b(target);
                break;
            case 1:
                D5_2.c(target);
                break;
            default:
                D5_2.a(target);
                break;
        }
    }
}
