package com.anythink.core.common.serial;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;

public class SerialExecutorTest {
    @Test
    public void runsOneHoldsOneDropsTheRestEvenWhenTheFirstThrows() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        CountDownLatch release = new CountDownLatch(1);
        CountDownLatch held = new CountDownLatch(1);
        CountDownLatch later = new CountDownLatch(1);
        List<String> ran = new CopyOnWriteArrayList<>();
        // This first task blocks until released, so the next two submissions arrive while it is
        // running.
        executor.execute(() -> {
            try {
                release.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            ran.add("first");
            // The throw must not stop the executor: the held task still runs after it.
            throw new IllegalStateException("first fails");
        });
        // While one task runs, one more is held. The task after it is dropped and never runs.
        executor.execute(() -> { ran.add("held"); held.countDown(); });
        executor.execute(() -> ran.add("dropped"));
        release.countDown();
        assertTrue(held.await(5, SECONDS));
        // Once the queue has drained, a new submission runs again.
        executor.execute(() -> { ran.add("later"); later.countDown(); });
        assertTrue(later.await(5, SECONDS));
        assertEquals(List.of("first", "held", "later"), ran);
    }
}
