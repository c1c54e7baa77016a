// Stand-in for a Facebook SDK manager (obfuscated name): keeps the set (c) and map (d) handed to it and
// its on flag (b); asking its loader to load (a.a()) is recorded.
package O1;

import com.facebook.Calls;

import java.util.Collection;
import java.util.Map;

public final class g_2 {
    public static final Loader a = new Loader();
    public static volatile boolean b;
    public static volatile Collection<?> c;
    public static volatile Map<?, ?> d;

    private g_2() {
    }

    public static final class Loader {
        public void a() {
            Calls.record("O1.g_2.a.a");
        }
    }
}
