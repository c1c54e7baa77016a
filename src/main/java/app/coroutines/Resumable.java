package app.coroutines;

import app.signals.ResumeSignal;

/** A suspended computation: resumed by a dispatcher (TaskRunnable kind 13) or with a signal (kind 17). */
public interface Resumable {
    /**
     * The dispatcher comes by name only, as ResumeSource carries no other field.
     */
    void resumeFrom(ResumeSource source);

    void resumeWithSignal(ResumeSignal signal);
}
