package app.event;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.os.Binder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BinderConnectionTest {
    @Test
    public void aServiceReconnectingAfterTheAwaitTimedOutIsNotBlocked() throws Exception {
        BinderConnection connection = new BinderConnection(1, 0);
        // With nothing connected, the wait runs out and answers null.
        assertNull(connection.awaitBinder());
        // Connections arriving after that timed-out wait, including a repeated one, must return
        // promptly instead of blocking.
        Thread reconnects = new Thread(() -> {
            connection.onServiceConnected(null, new Binder());
            connection.onServiceConnected(null, new Binder());
        });
        // A daemon thread cannot keep the JVM alive if the calls do hang; the join gives up after
        // 2 s.
        reconnects.setDaemon(true);
        reconnects.start();
        reconnects.join(2000);
        assertFalse(reconnects.isAlive());
    }
}
