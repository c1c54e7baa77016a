package jobqueue;

import android.app.Service;
import android.app.job.JobParameters;

/** A job service's link to the system job: the job's parameters while it runs, under lock. */
public class JobEngine {
    public final Object lock = new Object();
    public final Service service;
    /**
     * Null while no job runs. Work items read it under lock.
     */
    public JobParameters params;

    public JobEngine(Service service) {
        this.service = service;
    }
}
