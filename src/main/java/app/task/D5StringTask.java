/*
 * Binds a D5_2 target and a single string so run() can forward them to one of three static D5_2
 * handlers.
 */
package app.task;

import com.inmobi.media.D5_2;

// mode selects which handler run() calls
public final class D5StringTask implements Runnable {
    public final int mode;
    public final D5_2 target;
    public final String value;

    public D5StringTask(D5_2 target, String value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Mode 0 calls a, mode 1 calls c, and all remaining values fall through to b, whereas
        // D5ModeTask defaults to a.
        switch (mode) {
            case 0:
                D5_2.a(target, value);
                break;
            case 1:
                D5_2.c(target, value);
                break;
            default:
                D5_2.b(target, value);
                break;
        }
    }
}
