package security;

import callbacks.TaskRunnable;

import java.net.URL;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.jvm.internal.Ref;

/** Fetches a public key: a JSON document at a URL, read on an executor, waited for up to the timeout. */
public final class PublicKeyLoader {
    private PublicKeyLoader() {
    }

    /** The key's value in the document; empty when the document lacks it, null when the read failed or timed out. */
    public static String load(Executor executor, URL url, String key, long timeoutMs) throws InterruptedException {
        ReentrantLock lock = new ReentrantLock();
        Condition done = lock.newCondition();
        Ref.ObjectRef<String> value = new Ref.ObjectRef<>();
        // Locked before the task starts, so its signal cannot arrive before await is waiting.
        lock.lock();
        try {
            executor.execute(new TaskRunnable(url, value, key, lock, done, 2));
            // Returns on the signal or the timeout, whichever comes first; on timeout
            // value.element is returned as it stands.
            done.await(timeoutMs, TimeUnit.MILLISECONDS);
            return value.element;
        } finally {
            lock.unlock();
        }
    }
}
