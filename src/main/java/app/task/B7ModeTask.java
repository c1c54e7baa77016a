/*
 * Wraps a b7 instance and a mode so one of three static b7 handlers runs when the task executes.
 * The fields are final, so each task fires one fixed call.
 */
package app.task;

import com.inmobi.media.b7;

// mode selects which handler run() calls
public final class B7ModeTask implements Runnable {
    public final int mode;
    public final b7 target;

    public B7ModeTask(b7 target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Only 0 and 1 are matched explicitly; any other mode, such as 2 or -1, runs b7.a.
        switch (mode) {
            case 0:
                b7.b(target);
                break;
            case 1:
                b7.d(target);
                break;
            default:
                b7.a(target);
                break;
        }
    }
}
