package jobqueue;

import android.app.job.JobWorkItem;
import android.content.Intent;

/** A work item of the system job; complete tells the job it is done. */
public class JobWorkWrapper implements QueuedWork {
    final JobEngine engine;
    final JobWorkItem item;

    public JobWorkWrapper(JobEngine engine, JobWorkItem item) {
        this.engine = engine;
        this.item = item;
    }

    @Override
    public Intent getIntent() {
        return item.getIntent();
    }

    @Override
    public void complete() {
        synchronized (engine.lock) {
            // Checked and used under the same lock, so params cannot change between the check and
            // the call. Without params, completing does nothing.
            if (engine.params != null) {
                engine.params.completeWork(item);
            }
        }
    }
}
