/*
 * Runs one of three static handlers against a C0_2 instance. Mode 0 uses C0_2 itself, while the
 * other modes hand the same target to v0_2.
 */
package app.task;

import com.inmobi.media.C0_2;
import com.inmobi.media.v0_2;

// mode selects which handler run() calls
public final class C0ModeTask implements Runnable {
    public final int mode;
    public final C0_2 target;

    public C0ModeTask(C0_2 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes other than 0 and 1 default to v0_2.a.
        switch (mode) {
            case 0:
                C0_2.d(target);
                break;
            case 1:
                v0_2.b(target);
                break;
            default:
                v0_2.a(target);
                break;
        }
    }
}
