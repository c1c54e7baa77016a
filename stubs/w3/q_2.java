// Stand-in for Crashlytics' core (obfuscated name): its on-demand counters (c), its worker (p.a) and the fatal
// events it is handed to record.
package w3;

import java.util.ArrayList;
import java.util.List;

public class q_2 {
    /** Runs the tasks it is handed, in order. */
    public static class Worker {
        public void a(Runnable task) {
            task.run();
        }
    }

    public static class Workers {
        public final Worker a = new Worker();
    }

    public final u7.o_2 c = new u7.o_2();
    public final Workers p = new Workers();
    public final List<Throwable> recorded = new ArrayList<>();
}
