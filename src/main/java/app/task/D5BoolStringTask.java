package app.task;

import com.inmobi.media.D5_2;

// mode selects which handler run() calls
public final class D5BoolStringTask implements Runnable {
    public final int mode;
    public final D5_2 target;
    public final boolean flag;
    public final String value;

    /**
     * The flag precedes the string in both the constructor and the handler calls.
     */
    public D5BoolStringTask(D5_2 target, boolean flag, String value, int mode) {
        this.mode = mode;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        // Mode 0 calls b and all other modes call a.
        switch (mode) {
            case 0:
                D5_2.b(target, flag, value);
                break;
            default:
                D5_2.a(target, flag, value);
                break;
        }
    }
}
