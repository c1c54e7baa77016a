// Replacement for WorkManager's ListenableWorker: its context and parameters, startWork, and the results
// Failure and Retry.
package androidx.work;

import android.content.Context;

import listenable.ObservableFuture;

import java.util.UUID;
import java.util.concurrent.Executor;

public abstract class ListenableWorker {
    public abstract static class Result {
        public static final class Failure extends Result {
        }

        public static final class Retry extends Result {
        }

        @Override
        public String toString() {
            return getClass().getSimpleName();
        }
    }

    final Context context;
    final WorkerParameters parameters;

    public ListenableWorker(Context context, WorkerParameters parameters) {
        // Null context or parameters pass here; ListenableWorker throws IllegalArgumentException.
        this.context = context;
        this.parameters = parameters;
    }

    public Context getApplicationContext() {
        return context.getApplicationContext();
    }

    public UUID getId() {
        return parameters.id;
    }

    public Data getInputData() {
        return parameters.inputData;
    }

    public Executor getBackgroundExecutor() {
        return parameters.backgroundExecutor;
    }

    public Object getTaskExecutor() {
        return parameters.taskExecutor;
    }

    public WorkerFactory getWorkerFactory() {
        return parameters.workerFactory;
    }

    public abstract ObservableFuture<Object> startWork();
}
