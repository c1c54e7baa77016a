package examples;

import executors.BoundedExecutor;
import executors.GatedExecutor;
import executors.TimedExecutor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * Does the part of the code that hands tasks to the executor wrappers: four tasks through a gate of
 * two permits (one task throws), three through a bound of two, one through the timed executor; prints
 * what ran and the permits left.
 * Run: mvn -q test -Dtest=ExecutorsExample
 */
public class ExecutorsExample {
    @Test
    public void start() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(4);
        // Gates a four-thread pool with two permits.
        GatedExecutor gated = new GatedExecutor(pool, 2);
        for (int i = 1; i <= 4; i++) {
            int task = i;
            gated.execute(() -> {
                System.out.println("gated task " + task + " runs");
                // Task 2 throws, so the permit count printed at the end shows whether a failing
                // task gives its permit back.
                if (task == 2) {
                    throw new IllegalStateException("task 2 fails");
                }
            });
        }
        // The delegate drops every command without running it, so no task ever finishes. With a
        // bound of 2, the third call is expected to be refused.
        BoundedExecutor bounded = new BoundedExecutor(command -> { }, 2);
        for (int i = 1; i <= 3; i++) {
            try {
                bounded.execute(() -> { });
                System.out.println("bounded task " + i + " accepted");
            } catch (RejectedExecutionException e) {
                System.out.println("bounded task " + i + " refused: " + e.getMessage());
            }
        }
        TimedExecutor timed = new TimedExecutor(pool);
        timed.execute(() -> System.out.println("timed task runs"));
        // Shutting down and then waiting keeps the final prints after every pooled task has run.
        pool.shutdown();
        pool.awaitTermination(5, TimeUnit.SECONDS);
        System.out.println("gate permits left after all ran: " + gated.permits.availablePermits());
        System.out.println("timed executor last ran at " + timed.lastRunTime);
    }
}
