package jobqueue;

import android.content.Intent;

/** One piece of work of a job service: its intent, and complete when it is done. */
public interface QueuedWork {
    Intent getIntent();

    /**
     * Call once the intent's work is finished, so the job can be told.
     */
    void complete();
}
