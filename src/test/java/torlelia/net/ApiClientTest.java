package torlelia.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static app.event.EngineFixture.uploaded;

import app.event.EngineFixture;
import app.event.SdkStateHolder;
import app.event.TorleLiaHolder;
import collector.CollectorServer;
import db.DebugEvent;
import event.tracker.EventRecord;
import event.tracker.EventType;
import firestore.builders.ErrorReporter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    CollectorServer collector;

    @Before
    public void startCollector() throws Exception {
        // Port 0 takes any free port, giving each test its own collector.
        collector = CollectorServer.start(0, null);
    }

    @After
    public void stopCollector() {
        collector.stop();
    }

    @Test
    public void reportEventImmediatelyUploadsStoredEventsToTheCollector() throws Exception {
        EngineFixture.start(collector.url(), false);
        TorleLiaHolder.instance.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "level_up",
                null, new JSONObject().put("level", 3)));
        TorleLiaHolder.instance.userAdd(new JSONObject().put("coins", 5));
        EngineFixture.storeTracked();

        TorleLiaHolder.instance.reportEventImmediately();

        assertTrue(EngineFixture.await(() -> uploaded(collector, "level_up") != null && uploaded(collector, "userAdd") != null));
        assertTrue(collector.uploads().stream().anyMatch(upload -> upload.path.equals("/datareceiver/receive/v1/api")));
        JSONObject event = uploaded(collector, "level_up");
        assertEquals(3, event.getJSONObject("custom_properties").getInt("level"));
        assertFalse(event.getJSONObject("properties").optString("_si").isEmpty());
        assertEquals(5, uploaded(collector, "userAdd").getJSONObject("custom_properties").getInt("coins"));
        assertTrue(EngineFixture.await(() -> EngineFixture.rows("se_track_event") == 0));
    }

    @Test
    public void aFailedUploadKeepsTheEventsForALaterOne() throws Exception {
        int deadPort;
        // Binding and then closing the socket yields a port with nothing listening, so the upload
        // fails.
        try (ServerSocket socket = new ServerSocket(0)) {
            deadPort = socket.getLocalPort();
        }
        EngineFixture.start("http://127.0.0.1:" + deadPort + "/", false);
        TorleLiaHolder.instance.enqueueEvent(new EventRecord(EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "kept", null, null));
        EngineFixture.storeTracked();

        TorleLiaHolder.instance.reportEventImmediately();
        assertTrue(EngineFixture.await(() -> {
            List<DebugEvent> stored = EngineFixture.stored();
            // The failed upload must leave the single row stored, with its state changed to 3.
            return stored.size() == 1 && stored.get(0).state == 3;
        }));

        // Pointing the receiver at the live collector lets a later report succeed.
        SdkStateHolder.sdk.domainConfig.receiverDomain = collector.url();
        // The engine's own flush may have the batch in flight; a later report sends it then.
        assertTrue(EngineFixture.await(() -> {
            TorleLiaHolder.instance.reportEventImmediately();
            return uploaded(collector, "kept") != null;
        }));
        assertTrue(EngineFixture.await(() -> EngineFixture.rows("se_track_event") == 0));
    }

    @Test
    public void sendsToATcpGatewayThatNeverAnswersTimeOutAndGoOverHttp() throws Exception {
        EngineFixture.start(collector.url(), false);
        String host = "127.0.0." + (2 + (int) (Math.random() * 250));
        SdkStateHolder.sdk.domainConfig.tcpGatewayHost = host;
        SdkStateHolder.sdk.getServerConfig().tcpEnabled = 1;
        SdkStateHolder.sdk.getServerConfig().timeoutSeconds = 1;
        // The socket accepts connections but never reads or answers, so the TCP send waits out the
        // 1 s timeout.
        try (ServerSocket silent = new ServerSocket(80, 50, InetAddress.getByName(host))) {
            ArrayList<DebugEvent> batch = ReportResponseHandlerTest.sending("late");
            batch.get(0).eventData = "{\"_event_name\":\"late\"}";
            new ApiClient(0).sendEvents(batch);
            new ApiClient(0).sendRecords(batch, 0);
            // Both the events send and the records send are expected to fall back to HTTP, so
            // "late" arrives twice.
            assertTrue(EngineFixture.await(() -> collector.uploads().stream().filter(u -> u.body.contains("late")).count() == 2));
        } finally {
            // These are shared server settings, so they are reset for later tests even if the
            // check fails.
            SdkStateHolder.sdk.getServerConfig().tcpEnabled = 0;
            SdkStateHolder.sdk.getServerConfig().timeoutSeconds = 0;
        }
    }

    @Test
    public void sendRecordsUploadsTheSdkRecordLog() throws Exception {
        EngineFixture.start(collector.url(), false);
        DebugEvent record = new DebugEvent();
        record.eventId = "r1";
        record.trackEventName = "sesdk_recordLog";
        record.eventData = new JSONObject().put("_event_name", "sesdk_recordLog").put("_ts", 1)
                .put("properties", new JSONObject().put("code", 20003)).toString();
        ArrayList<DebugEvent> records = new ArrayList<>();
        records.add(record);

        ApiClients.defaultClient.sendRecords(records, 0);

        assertTrue(EngineFixture.await(() -> uploaded(collector, "sesdk_recordLog") != null));
        assertEquals(20003, uploaded(collector, "sesdk_recordLog").getJSONObject("properties").getInt("code"));
    }

    @Test
    public void aReportWhileTheRecordLogIsOnIsStoredAndSent() throws Exception {
        EngineFixture.start(collector.url(), false);
        // The property set here must appear as _account_id on the later record.
        reporting.ErrorReporter.putProperty("_account_id", "acc-1");
        ErrorReporter.report(20003, "off", null, "tag", "m()", 0);
        // With the record log off, a report stores nothing.
        assertEquals(0, EngineFixture.rows("se_record_log"));

        SdkStateHolder.sdk.getServerConfig().recordLogEnabled = 1;
        try {
            ErrorReporter.report(20003, "boom", null, "tag", "m()", 0);
            assertTrue(EngineFixture.await(() -> uploaded(collector, "sesdk_recordLog") != null));
            JSONObject record = uploaded(collector, "sesdk_recordLog");
            // A record log event carries _event_type -1.
            assertEquals(-1, record.getInt("_event_type"));
            assertEquals("acc-1", record.getString("_account_id"));
            assertEquals("boom", record.getJSONObject("properties").getString("message"));
            assertFalse(record.getJSONObject("properties").optString("_si").isEmpty());
            // After the upload, the stored record rows must be removed.
            assertTrue(EngineFixture.await(() -> EngineFixture.rows("se_record_log") == 0));
        } finally {
            SdkStateHolder.sdk.getServerConfig().recordLogEnabled = 0;
        }
    }
}
