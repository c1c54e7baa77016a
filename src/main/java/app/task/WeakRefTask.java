/*
 * Defers one of two static L7_2 handlers that receive a WeakReference rather than a strong
 * reference, so the task itself does not keep the referent reachable.
 */
package app.task;

import com.inmobi.media.L7_2;

import java.lang.ref.WeakReference;

// mode selects which handler run() calls
public final class WeakRefTask implements Runnable {
    public final int mode;
    public final WeakReference target;

    public WeakRefTask(int mode, WeakReference target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Mode 0 calls L7_2.b, and any other mode calls L7_2.a.
        switch (mode) {
            case 0:
                L7_2.b(target);
                break;
            default:
                L7_2.a(target);
                break;
        }
    }
}
