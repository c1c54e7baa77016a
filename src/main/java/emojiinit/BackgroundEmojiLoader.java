package emojiinit;

import android.content.Context;

import app.dispatch.FirestoreTaskRunnable;

import callbacks.EmojiLoaderCallback;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import task.Attachable;

/** Loads the emoji font in the background, on an executor of its own that ends with the load. */
public final class BackgroundEmojiLoader implements Attachable {
    public final Context context;

    public BackgroundEmojiLoader(Context context) {
        // Only the application context is kept, so the loader holds no activity context.
        this.context = context.getApplicationContext();
    }

    @Override
    public void attach(EmojiLoaderCallback callback) {
        // Zero core threads and a maximum of one: tasks run one at a time on a single daemon
        // thread, which ends after 15 idle seconds and never keeps the process alive.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15, TimeUnit.SECONDS, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "EmojiCompatInitializer");
            thread.setDaemon(true);
            return thread;
        });
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new FirestoreTaskRunnable(this, callback, executor, 5));
    }
}
