package torlelia.net;

import static app.event.EngineFixture.uploaded;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import app.event.EngineFixture;
import app.event.SdkStateHolder;
import app.event.TorleLiaHolder;
import collector.CollectorServer;
import db.DebugEvent;
import event.tracker.EventRecord;
import event.tracker.EventType;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DebugReporterTest {
    @Test
    public void inDebugModeEventsGoThroughTheDebugReporterAtOnce() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            // true starts the engine in debug mode.
            EngineFixture.start(collector.url(), true);
            TorleLiaHolder.instance.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "debugged", null, null));
            EngineFixture.followActivities();
            // Pausing and stopping a followed activity produces the _appEnd event that is awaited
            // below.
            Robolectric.buildActivity(Activity.class).setup().pause().stop();
            EngineFixture.storeTracked();

            assertTrue(EngineFixture.await(() -> uploaded(collector, "debugged") != null && uploaded(collector, "_appEnd") != null));
            // Sent debug events leave the debug table.
            assertTrue(EngineFixture.await(() -> EngineFixture.rows("se_debug_track_event") == 0));
            // Debug events never pass through the normal event table.
            assertTrue(EngineFixture.rows("se_track_event") == 0);
        } finally {
            collector.stop();
        }
    }

    @Test
    public void aTcpReceiverThatNeverAnswersTimesOutAndTheBatchGoesOverHttp() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        // A loopback address of its own lets the silent socket take port 80 without clashing with
        // the collector.
        String host = "127.0.0." + (2 + (int) (Math.random() * 250));
        // The socket accepts connections into its backlog but never answers them, so the TCP
        // report can only time out.
        try (java.net.ServerSocket silent = new java.net.ServerSocket(80, 50, java.net.InetAddress.getByName(host))) {
            EngineFixture.start(collector.url(), false);
            SdkStateHolder.sdk.domainConfig.tcpReceiverHost = host;
            // Transport 1 sends reports over TCP; a report timeout of 1 keeps the wait short.
            SdkStateHolder.sdk.getServerConfig().transportType = 1;
            SdkStateHolder.sdk.getServerConfig().reportTimeout = 1;
            ArrayList<DebugEvent> batch = ReportResponseHandlerTest.sending("late");
            // Putting the event name into the data lets the HTTP upload be found by "late".
            batch.get(0).eventData = "{\"_event_name\":\"late\"}";
            new DebugReporter().reportEvents(batch);
            assertTrue(EngineFixture.await(() -> uploaded(collector, "late") != null));
        } finally {
            // Restores the shared configuration even when the test fails.
            SdkStateHolder.sdk.getServerConfig().transportType = 0;
            SdkStateHolder.sdk.getServerConfig().reportTimeout = 0;
            collector.stop();
        }
    }
}
