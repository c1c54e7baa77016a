/*
 * Holds a C0_2 target and a Ba value, and when run passes both to one of two static C0_2 handlers
 * chosen by mode.
 */
package app.task;

import com.inmobi.media.Ba;
import com.inmobi.media.C0_2;

// mode selects which handler run() calls
public final class BaPairTask implements Runnable {
    public final int mode;
    public final C0_2 target;
    public final Ba value;

    public BaPairTask(C0_2 target, Ba value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Mode 0 goes to C0_2.c, and all other values reach C0_2.b with the same two arguments.
        switch (mode) {
            case 0:
                C0_2.c(target, value);
                break;
            default:
                C0_2.b(target, value);
                break;
        }
    }
}
