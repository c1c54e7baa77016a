// Stand-in for an AndroidX fragment animation effect (obfuscated name): its operation (c), whose controller
// (a) is told when the effect completes (c(effect)); completions are recorded.
package androidx.fragment.app;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class d_2 {
    public final Operation c = new Operation();

    public static class Operation {
        public final Controller a = new Controller();
    }

    public static class Controller {
        public final List<d_2> completed = Collections.synchronizedList(new ArrayList<>());

        public void c(d_2 effect) {
            completed.add(effect);
        }
    }
}
