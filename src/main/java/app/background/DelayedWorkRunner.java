package app.background;

import android.os.Handler;
import android.os.Looper;

import app.work.TaskRunnable;
import workdata.WorkRecord;

/** Hands delayed work to the scheduler once its delay is over (TaskRunnable kind 7). */
public class DelayedWorkRunner {
    public static final String TAG = "DelayedWorkTracker";

    public interface Scheduler {
        void schedule(WorkRecord... records);
    }

    public final Scheduler scheduler;
    /**
     * Bound to the main looper, so the delayed work runs on the main thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());

    public DelayedWorkRunner(Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    public void schedule(WorkRecord record, long delayMillis) {
        // Kind 7 hands the record to the scheduler once delayMillis have passed.
        handler.postDelayed(new TaskRunnable(7, record, this), delayMillis);
    }
}
