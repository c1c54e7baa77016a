/*
 * Bundles a Z_2 target, a KeyEvent.Callback, a long, a flag and an ra value so that run() can hand
 * all of them to one of two overloads of Z_2.a.
 */
package app.task;

import android.app.Activity;
import android.view.KeyEvent;

import com.inmobi.media.Ba;
import com.inmobi.media.Z_2;
import com.inmobi.media.ra;

// mode 0 passes callback on as a Ba, any other mode as an Activity
public final class KeyEventTask implements Runnable {
    public final int mode;
    public final Z_2 target;
    public final KeyEvent.Callback callback;
    public final long value;
    public final boolean flag;
    public final ra policy;

    public KeyEventTask(Z_2 target, KeyEvent.Callback callback, long value, boolean flag, ra policy, int mode) {
        this.mode = mode;
        this.target = target;
        this.callback = callback;
        this.value = value;
        this.flag = flag;
        this.policy = policy;
    }

    @Override
    public final void run() {
        // The cast decides which overload the compiler binds: (Ba) selects the Ba version and
        // (Activity) the Activity version. A non-null callback of the other type makes run() throw
        // ClassCastException, for example an Activity that is not a Ba under mode 0.
        switch (mode) {
            case 0:
                Z_2.a(target, (Ba) callback, value, flag, policy);
                break;
            default:
                Z_2.a(target, (Activity) callback, value, flag, policy);
                break;
        }
    }
}
