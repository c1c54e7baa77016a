// Stand-in for the messaging plugin's JobIntentService: keeps the work intents it is handed in its
// compat queue (x), runs them through a command processor (tasking.TaskQueue, RunnableDispatcher kind 15)
// on a daemon thread, and prints when the processor finishes (c).
package io.flutter.plugins.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import app.work.RunnableDispatcher;
import jobqueue.JobEngine;
import jobqueue.QueuedWork;
import tasking.TaskQueue;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class JobIntentService extends Service {
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "JobIntentService");
        thread.setDaemon(true);
        return thread;
    });

    public JobEngine n;
    public final ArrayList<Object> x = new ArrayList<>();
    public TaskQueue processor;
    public int completed;

    /** Queues one work intent and starts the processor if it is not running. */
    public void enqueueWork(Intent intent) {
        synchronized (x) {
            x.add(new QueuedWork() {
                @Override
                public Intent getIntent() {
                    return intent;
                }

                @Override
                public void complete() {
                    completed++;
                }
            });
            if (processor == null) {
                processor = new TaskQueue(this);
                EXECUTOR.execute(new RunnableDispatcher(processor, 15));
            }
        }
    }

    /** The processor finished: prints it, and starts a new one for work queued meanwhile. */
    public void c() {
        synchronized (x) {
            processor = null;
            System.out.println("JobIntentService: processor finished, " + completed + " work items completed");
            if (!x.isEmpty()) {
                processor = new TaskQueue(this);
                EXECUTOR.execute(new RunnableDispatcher(processor, 15));
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
