// Stand-in for a Facebook SDK manager (obfuscated name): keeps its on flag (b); starting it (a.a()) is recorded.
package M1;

import com.facebook.Calls;

public final class b_2 {
    public static final Starter a = new Starter();
    public static volatile boolean b;

    private b_2() {
    }

    public static final class Starter {
        public void a() {
            Calls.record("M1.b_2.a.a");
        }
    }
}
