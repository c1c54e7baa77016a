/*
 * Lets a single Runnable defer any of seventeen unrelated static calls, where the mode picks both
 * the handler and the cast applied to the stored target. Because target is an untyped Object, the
 * pairing of mode and argument type is checked only when run() executes, never when the task is
 * built.
 */
package app.task;

import android.net.Network;
import android.webkit.WebView;

import com.inmobi.media.Kc;
import com.inmobi.media.M0_2;
import com.inmobi.media.S2_2;
import com.inmobi.media.Y1_2;
import com.inmobi.media.a4_2;
import com.inmobi.media.d1_2;
import com.inmobi.media.ed;
import com.inmobi.media.fd;
import com.inmobi.media.h1;
import com.inmobi.media.l0_2;
import com.inmobi.media.m0_2;
import com.inmobi.media.o1_2;
import com.inmobi.media.q1_2;
import com.inmobi.media.s2_2;
import com.inmobi.media.v4_2;
import com.inmobi.media.w3_2;

import java.util.ArrayList;

// mode selects which handler run() calls and which type target is cast to
public final class ObjectDispatchTask implements Runnable {
    public final int mode;
    /**
     * The value must match the type the chosen mode casts to. For instance, mode 5 needs an
     * android.net.Network, mode 6 a WebView and mode 15 an ArrayList. A non-null value of another
     * type makes run() throw ClassCastException.
     */
    public final Object target;

    public ObjectDispatchTask(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        // Modes 16 and above, and all negative modes, reach the default branch, which casts to
        // w3_2 and calls v4_2.a.
        switch (mode) {
            case 0:
                Kc.a((Kc) target);
                break;
            case 1:
                M0_2.a((M0_2) target);
                break;
            case 2:
                com.inmobi.media.N_2.a((com.inmobi.media.N_2) target);
                break;
            case 3:
                // Modes 3 and 4 both call into P_2 but cast to different types (d_2 and c_2) and
                // call different methods. Swapping their numbers therefore changes both the cast
                // and the handler.
                com.inmobi.media.P_2.b((com.inmobi.media.d_2) target);
                break;
            case 4:
                com.inmobi.media.P_2.a((com.inmobi.media.c_2) target);
                break;
            case 5:
                S2_2.b((Network) target);
                break;
            case 6:
                Y1_2.a((WebView) target);
                break;
            case 7:
                a4_2.a((a4_2) target);
                break;
            case 8:
                com.inmobi.media.b_2.b((com.inmobi.media.b_2) target);
                break;
            case 9:
                // Here the handler's class, d1_2, differs from the cast type, k_2. The same holds
                // for modes 3, 4, 5, 6, 10, 12, 15 and the default, so the handler is often not a
                // method of the target's own type.
                d1_2.b((com.inmobi.media.k_2) target);
                break;
            case 10:
                ed.a((fd) target);
                break;
            case 11:
                h1.a((h1) target);
                break;
            case 12:
                l0_2.a((m0_2) target);
                break;
            case 13:
                o1_2.a((o1_2) target);
                break;
            case 14:
                q1_2.a((q1_2) target);
                break;
            case 15:
                s2_2.a((ArrayList) target);
                break;
            default:
                v4_2.a((w3_2) target);
                break;
        }
    }
}
