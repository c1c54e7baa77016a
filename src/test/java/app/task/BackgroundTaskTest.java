package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.DeadObjectException;
import android.util.Base64;
import android.view.View;

import b0.a_2;
import c1.BillingClient;
import c1.BillingService;
import c1.C_2;
import c1.ConnectionListener;
import c1.u_2;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class BackgroundTaskTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void snapshotIsABase64JpegOrEmptyForAViewWithoutSize() throws Exception {
        View view = new View(context);
        // A view that was never laid out has zero width and height, so the snapshot is the empty
        // string rather than an image.
        assertEquals("", new BackgroundTask(view).call());
        view.layout(0, 0, 20, 10);
        byte[] jpeg = Base64.decode((String) new BackgroundTask(view).call(), Base64.NO_WRAP);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so checking two bytes is enough to see that
        // a JPEG was encoded.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void loaderRunPostsItsResultAndAFailedRunPostsNullAndRethrows() throws Exception {
        a_2 task = new a_2(() -> "loaded");
        assertEquals("loaded", new BackgroundTask(task, 1).call());
        assertTrue(task.w.get());
        assertEquals("loaded", task.posted);

        a_2 failing = new a_2(() -> {
            throw new IllegalStateException("no data");
        });
        // A failing loader still posts, with null, before its exception leaves call.
        assertThrows(IllegalStateException.class, () -> new BackgroundTask(failing, 1).call());
        assertTrue(failing.v.get());
        assertTrue(failing.hasPosted);
        assertNull(failing.posted);
    }

    @Test
    public void billingProbeSetsLevelsAndFlagsAndReportsSetup() throws Exception {
        // The service answers 5 for "subs" and 17 for "inapp". The probe keeps the "inapp" answer
        // in k.
        BillingClient client = new BillingClient(context, new BillingService(Map.of("subs", 5, "inapp", 17)));
        client.d = new ConnectionListener();
        u_2 connection = new u_2(client);
        assertNull(new BackgroundTask(connection, 2).call());
        assertTrue(client.j && client.i);
        assertEquals(17, client.k);
        assertTrue(client.s && client.l);
        assertFalse(client.t);
        assertEquals(2, client.a);
        assertEquals(List.of(false), client.d.handed);
        assertEquals(List.of(C_2.i), connection.results);
        assertEquals(List.of("success op=6"), client.f.logged);
    }

    @Test
    public void billingProbeMapsADeadServiceTo101AndDropsIt() throws Exception {
        BillingClient client = new BillingClient(context, new BillingService(Map.of()) {
            @Override
            public int zzy(int level, String packageName, String type) throws DeadObjectException {
                // Every query throws, so the log must show reason 101, g is dropped and a falls
                // back to 0.
                throw new DeadObjectException();
            }
        });
        u_2 connection = new u_2(client);
        new BackgroundTask(connection, 2).call();
        assertNull(client.g);
        assertEquals(0, client.a);
        assertEquals(List.of(C_2.a), connection.results);
        assertEquals(List.of("failure reason=101 op=6 response=3"), client.f.logged);

        u_2 closed = new u_2(new BillingClient(context, new BillingService(Map.of())));
        // With u set, the probe asks the service nothing and hands back no result.
        closed.u = true;
        assertNull(new BackgroundTask(closed, 2).call());
        assertTrue(closed.w.g.asked.isEmpty() && closed.results.isEmpty());
    }

    @Test
    public void advertisingIdComesFromThePlayServicesClientOrIsNull() throws Exception {
        // handed is static and carries over between tests, so it is reset before the first call.
        AdvertisingIdClient.handed = null;
        assertNull(new BackgroundTask(context, 3).call());
        AdvertisingIdClient.Info info = new AdvertisingIdClient.Info("id-1", false);
        AdvertisingIdClient.handed = info;
        assertSame(info, new BackgroundTask(context, 3).call());
        // Index 1 is the second call, so the context goes to the client on every call.
        assertSame(context, AdvertisingIdClient.ASKED.get(1));
    }
}
