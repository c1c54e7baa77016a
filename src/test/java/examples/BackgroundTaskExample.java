package examples;

import android.content.Context;
import android.view.View;

import app.task.BackgroundTask;
import b0.a_2;
import c1.BillingClient;
import c1.BillingService;
import c1.u_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Does the executors' part for BackgroundTask (the loader's and Play Billing's background executors):
 * submits a view snapshot, a loader run, a billing setup probe and an advertising-id lookup, and prints
 * what each gives back.
 * Run: mvn -q test -Dtest=BackgroundTaskExample
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        View view = new View(context);
        // Laying the view out at 8x8 gives the snapshot a non-zero size.
        view.layout(0, 0, 8, 8);
        a_2 load = new a_2(() -> "rows loaded");
        BillingClient billing = new BillingClient(context, new BillingService(Map.of("subs", 9, "inapp", 22)));
        u_2 connection = new u_2(billing);
        AdvertisingIdClient.handed = new AdvertisingIdClient.Info("38400000-8cf0-11bd-b23e-10b96e40000d", false);
        // One thread runs the tasks in submit order, and each get() waits before the next submit.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            System.out.println("snapshot: " + executor.submit(new BackgroundTask(view)).get());
            System.out.println("loader: returned " + executor.submit(new BackgroundTask(load, 1)).get()
                    + ", posted " + load.posted);
            // The result is discarded, and the billing state is read from the client's fields
            // afterwards.
            executor.submit(new BackgroundTask(connection, 2)).get();
            System.out.println("billing: state " + billing.a + ", in-app level " + billing.k
                    + ", asked " + billing.g.asked.size() + " questions, log " + billing.f.logged
                    + ", setup result " + connection.results.get(0).responseCode);
            AdvertisingIdClient.Info info =
                    (AdvertisingIdClient.Info) executor.submit(new BackgroundTask(context, 3)).get();
            System.out.println("advertising id: " + info.id);
        } finally {
            // Shutting down in finally stops the worker thread even when a step throws.
            executor.shutdown();
        }
    }
}
