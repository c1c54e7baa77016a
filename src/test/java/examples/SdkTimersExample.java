package examples;

import app.purchases.PurchaseCallbacks;
import app.work.RunnableDispatcher;
import app.work.TaskRunnable;
import c1.BillingClient;
import com.adjust.sdk.scheduler.TimerCycle;
import java.util.concurrent.Executors;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import transport.*;

/**
 * Does the SDKs' timers' part: Play Billing's connection and call timeouts fire (RunnableDispatcher
 * kind 12, TaskRunnable kinds 19 and 23), the Adjust SDK's timer fires (kind 10), and gRPC's
 * channel leaves idle mode and shuts a subchannel down (kinds 27 and default). Prints what the
 * waiting callers got.
 * Run: mvn -q test -Dtest=SdkTimersExample
 */
@RunWith(RobolectricTestRunner.class)
public class SdkTimersExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        c1.u_2 connection = new c1.u_2(new BillingClient(RuntimeEnvironment.getApplication(), null));
        // Kind 12 is the connection timeout firing.
        new RunnableDispatcher(connection, 12).run();
        out.println("billing setup got response " + connection.results.get(0).responseCode + ", log " + connection.w.f.logged);
        // Kind 19 is a billing call's timeout; its callback prints the reply Dart would get.
        new TaskRunnable(19, connection.w, new PurchaseCallbacks(reply -> out.println("Dart reply: code "
                + ((messages.BillingResultMessage) reply).responseCode + " " + ((messages.BillingResultMessage) reply).debugMessage))).run();
        // Kind 10 fires the Adjust timer.
        new RunnableDispatcher(new TimerCycle("Foreground timer", () -> out.println("Adjust foreground tick")), 10).run();
        ChannelRuntime channel = new ChannelRuntime(Executors.newSingleThreadScheduledExecutor(), 1000);
        // Kind 27 takes the channel out of idle mode.
        new RunnableDispatcher(new ServiceHolder(channel), 27).run();
        out.println("gRPC channel idle: " + channel.idle);
        // Runnable::run runs the subchannel's work inline, so shutdownStatus is set before the
        // print.
        SubchannelRuntime subchannel = new SubchannelRuntime(Runnable::run);
        subchannel.activeTransport = new TransportHolder("10.0.0.2:443");
        // Kind 30 falls through to the default branch.
        new RunnableDispatcher(new SubchannelHolder(subchannel), 30).run();
        out.println("gRPC subchannel: " + subchannel.shutdownStatus.description);
    }
}
