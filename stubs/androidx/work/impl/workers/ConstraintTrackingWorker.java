// Replacement for WorkManager's ConstraintTrackingWorker (obfuscated members): its tag (y), parameters (n),
// lock (u), constraints-unmet flag (v), result future (w) and delegate worker (x); startWork runs the
// delegation (app.work.RunnableDispatcher kind 5) on the background executor.
package androidx.work.impl.workers;

import android.content.Context;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.futures.SettableFuture;

import app.work.RunnableDispatcher;
import listenable.ObservableFuture;

public class ConstraintTrackingWorker extends ListenableWorker {
    public static final String y = "ConstraintTrkngWrkr";

    public final WorkerParameters n;
    public final Object u = new Object();
    public volatile boolean v;
    public final SettableFuture w = new SettableFuture();
    public volatile ListenableWorker x;

    public ConstraintTrackingWorker(Context context, WorkerParameters parameters) {
        super(context, parameters);
        this.n = parameters;
    }

    @Override
    public ObservableFuture<Object> startWork() {
        getBackgroundExecutor().execute(new RunnableDispatcher(this, 5));
        return w;
    }
}
