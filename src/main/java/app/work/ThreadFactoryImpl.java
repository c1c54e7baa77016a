package app.work;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Daemon threads for the SDK's upload pools, named by the pool's kind.
 */
public final class ThreadFactoryImpl implements ThreadFactory {
    public final int kind;
    final AtomicInteger count = new AtomicInteger();

    public ThreadFactoryImpl(int kind) {
        this.kind = kind;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // Numbering starts at 1 per factory, so the first thread of kind 2 is TorleLiaSDK-2-1.
        Thread thread = new Thread(runnable, "TorleLiaSDK-" + kind + "-" + count.incrementAndGet());
        // Daemon threads do not keep the process alive at exit.
        thread.setDaemon(true);
        return thread;
    }
}
