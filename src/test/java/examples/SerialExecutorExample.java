package examples;

import java.lang.reflect.Constructor;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

/**
 * Does the ad SDK's part for its serial executor (package-private there, so it is made here by
 * reflection): submits four tasks at once, then one more after they are done, and prints what ran.
 * Run: mvn -q test -Dtest=SerialExecutorExample
 */
public class SerialExecutorExample {
    @Test
    public void start() throws Exception {
        // The class is package-private, so its no-arg constructor is reached by reflection.
        Constructor<?> make = Class.forName("com.anythink.core.common.serial.SerialExecutor").getDeclaredConstructor();
        make.setAccessible(true);
        Executor serial = (Executor) make.newInstance();
        // Counts 2 although four tasks count down, so await returns once two of them have
        // finished.
        CountDownLatch done = new CountDownLatch(2);
        for (int i = 1; i <= 4; i++) {
            // Copied into an effectively final local so the lambda can capture it.
            int task = i;
            System.out.println("submit task " + task);
            serial.execute(() -> {
                System.out.println("run task " + task + " on " + Thread.currentThread().getName());
                sleep(100);
                done.countDown();
            });
        }
        // The result is ignored; the wait ends after at most 5 s either way.
        done.await(5, TimeUnit.SECONDS);
        sleep(50);
        CountDownLatch last = new CountDownLatch(1);
        System.out.println("submit task 5");
        serial.execute(() -> {
            System.out.println("run task 5 on " + Thread.currentThread().getName());
            last.countDown();
        });
        last.await(5, TimeUnit.SECONDS);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Restores the interrupt flag that catching the exception cleared.
            Thread.currentThread().interrupt();
        }
    }
}
