// Stand-in for a Facebook SDK feature callback (obfuscated name; kind picks the feature): records the answer it gets.
package S2;

import com.facebook.Calls;
import com.facebook.internal.m_2;

public class u_2 implements m_2 {
    public final int kind;

    public u_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void c(boolean enabled) {
        Calls.record("S2.u_2.c", kind, enabled);
    }
}
