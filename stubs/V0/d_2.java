// Replacement for WorkManager's enqueue runnable (obfuscated name): enqueues a continuation's requests.
package V0;

import M0.e_2;

public class d_2 implements Runnable {
    private final e_2 continuation;

    public d_2(e_2 continuation) {
        this.continuation = continuation;
    }

    @Override
    public void run() {
        // Only marks them enqueued; WorkManager also stores and schedules the work.
        continuation.manager.enqueued.addAll(continuation.requests);
        continuation.f = true;
    }
}
