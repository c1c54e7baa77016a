// Stand-in for the Facebook SDK's logger (obfuscated name): formats each message it is handed and
// records and prints it.
package B7;

import com.facebook.Calls;
import com.facebook.z_2;

public final class c_2 {
    private c_2() {
    }

    public static void n(z_2 behavior, String tag, String format, Object[] args) {
        Calls.record("c_2.n", behavior, tag, String.format(format, args));
    }
}
