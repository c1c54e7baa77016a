// Stand-in for the ironSource SDK's thread manager: runs the task it is handed, then opens the latch
// its caller waits on, and prints the call.
package com.ironsource.environment.thread;

import java.util.concurrent.CountDownLatch;

public class IronSourceThreadManager {
    public static void b(Runnable task, CountDownLatch latch) {
        System.out.println("ironSource IronSourceThreadManager.b " + task);
        task.run();
        latch.countDown();
    }
}
