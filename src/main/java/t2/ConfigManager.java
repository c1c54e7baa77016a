package t2;

import android.content.Context;

import d4.ThreadPool;
import Q3.TaskExecutor;

/**
 * A config manager over an app context, with the pool and executor it runs on.
 */
public final class ConfigManager {
    public final Context context;
    public final ThreadPool threadPool;
    public final TaskExecutor taskExecutor;

    /**
     * The manager keeps exactly what it is given; nothing here checks the arguments for null.
     */
    public ConfigManager(Context context, ThreadPool threadPool, TaskExecutor taskExecutor) {
        this.context = context;
        this.threadPool = threadPool;
        this.taskExecutor = taskExecutor;
    }
}
