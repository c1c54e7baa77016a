/*
 * Carries a D5_2 target plus two strings. When the task runs, it forwards all three in their
 * stored order to one of five static D5_2 handlers chosen by mode.
 */
package app.task;

import com.inmobi.media.D5_2;

// mode selects which handler run() calls
public final class D5StringPairTask implements Runnable {
    public final int mode;
    public final D5_2 target;
    public final String first;
    public final String second;

    public D5StringPairTask(D5_2 target, String first, String second, int mode) {
        this.mode = mode;
        this.target = target;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        // The mapping is 0 to a, 1 to c, 2 to d, 3 to e, and any other mode to b. Because b is the
        // default rather than a numbered case, mode 4 and mode -1 both reach it.
        switch (mode) {
            case 0:
                D5_2.a(target, first, second);
                break;
            case 1:
                D5_2.c(target, first, second);
                break;
            case 2:
                D5_2.d(target, first, second);
                break;
            case 3:
                D5_2.e(target, first, second);
                break;
            default:
                D5_2.b(target, first, second);
                break;
        }
    }
}
