// Stand-in for a Facebook SDK task (obfuscated name; kind picks the task): records each run.
package A5;

import com.facebook.Calls;

public class a_2 implements Runnable {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        Calls.record("A5.a_2.run", kind);
    }
}
