// Replacement for WorkManager's manager (obfuscated name): the process's instance, its work database,
// its task executor (f) and the requests enqueued.
package M0;

import android.content.Context;

import androidx.work.p_2;

import workdata.WorkRecord;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.List;

public class l_2 {
    /** Runs the manager's tasks in the order handed. */
    public static class TaskExecutor {
        /**
         * Runs tasks at once on the caller's thread, unlike WorkManager's background task
         * executor.
         */
        public void O(Runnable task) {
            task.run();
        }
    }

    /** The work database: the stored work by id (workSpecDao is the database itself here). */
    public static class WorkDatabase {
        final Map<String, WorkRecord> specs = new ConcurrentHashMap<>();

        public WorkDatabase workSpecDao() {
            return this;
        }

        public WorkRecord getWorkSpec(String id) {
            return specs.get(id);
        }

        public void insertWorkSpec(WorkRecord spec) {
            specs.put(spec.id, spec);
        }
    }

    private static l_2 instance;

    public static synchronized l_2 getInstance(Context context) {
        if (instance == null) {
            instance = new l_2();
        }
        return instance;
    }

    public final WorkDatabase database = new WorkDatabase();
    public final TaskExecutor f = new TaskExecutor();
    public final List<p_2> enqueued = new ArrayList<>();
}
