/*
 * Captures a Callback and a ca value and, on run, passes both to one of three static handlers:
 * W9.a for mode 0, otherwise ca.b or ca.a.
 */
package app.task;

import callbacks.Callback;

import com.inmobi.media.W9;
import com.inmobi.media.ca;

// mode selects which handler run() calls
public final class CaTask implements Runnable {
    public final int mode;
    public final Callback target;
    public final ca value;

    public CaTask(Callback target, ca value, int mode) {
        this.mode = mode;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        // Mode 1 picks ca.b, and every value other than 0 and 1 goes to ca.a, so a new mode needs
        // its own case placed before default.
        switch (mode) {
            case 0:
                W9.a(target, value);
                break;
            case 1:
                ca.b(target, value);
                break;
            default:
                ca.a(target, value);
                break;
        }
    }
}
