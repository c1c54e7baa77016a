package firestoreapi;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The loading of a bundle: each progress reported, and its task, done with the final progress or the failure. */
public final class BundleProgressSink {
    /**
     * Copy-on-write, so readers can iterate while a loading thread adds entries.
     */
    public final List<BundleProgress> progress = new CopyOnWriteArrayList<>();
    private final TaskCompletionSource<BundleProgress> result = new TaskCompletionSource<>();

    public void updateProgress(BundleProgress update) {
        progress.add(update);
    }

    public void setResult(BundleProgress last) {
        // The final progress goes into the list too, before the task completes. The task completes
        // only once: a second setResult or setException throws.
        progress.add(last);
        result.setResult(last);
    }

    public void setException(Exception exception) {
        // A failure completes the task but adds nothing to the progress list.
        result.setException(exception);
    }

    public Task<BundleProgress> getTask() {
        return result.getTask();
    }
}
