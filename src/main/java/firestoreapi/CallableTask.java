package firestoreapi;

import com.google.android.gms.tasks.Task;

/** Work that gives a task. */
public interface CallableTask {
    /**
     * This may throw before any task exists, so callers must handle both outcomes.
     */
    Task<?> call() throws Exception;
}
