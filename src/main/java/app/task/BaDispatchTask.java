/*
 * Packages a Ba instance with a mode so run() can later invoke one of two static Ba handlers on
 * it.
 */
package app.task;

import com.inmobi.media.Ba;

// mode selects which handler run() calls
public final class BaDispatchTask implements Runnable {
    public final int mode;
    public final Ba target;

    /**
     * The mode comes first and the target second, unlike most sibling tasks.
     */
    public BaDispatchTask(int mode, Ba target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // 0 selects Ba.b and anything else selects Ba.a.
        switch (mode) {
            case 0:
                Ba.b(target);
                break;
            default:
                Ba.a(target);
                break;
        }
    }
}
