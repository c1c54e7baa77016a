// Replacement for WorkManager's manager (obfuscated name): its task executor (f) and the requests enqueued.
package M0;

import androidx.work.p_2;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    /** Runs the manager's tasks in the order handed. */
    public static class TaskExecutor {
        public void O(Runnable task) {
            task.run();
        }
    }

    public final TaskExecutor f = new TaskExecutor();
    public final List<p_2> enqueued = new ArrayList<>();
}
