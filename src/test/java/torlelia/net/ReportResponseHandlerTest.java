package torlelia.net;

import static org.junit.Assert.assertEquals;

import app.event.EngineFixture;
import app.event.json.LocalPreferences;
import app.handlers.TcpResponse;
import com.facebook.appevents.g_2;
import content.HttpBody;
import db.DebugEvent;
import http.HttpResult;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportResponseHandlerTest {
    /**
     * Stores one event in state 1 and returns it as a one-item batch; DebugReporterTest uses it
     * too.
     */
    static ArrayList<DebugEvent> sending(String name) {
        DebugEvent event = new DebugEvent();
        event.eventId = name + "-id";
        event.trackEventName = name;
        event.eventData = "{}";
        event.state = 1;
        g_2.u.insert(event);
        ArrayList<DebugEvent> batch = new ArrayList<>();
        batch.add(event);
        return batch;
    }

    /**
     * Only the body is set; the handler under test decides from the body alone.
     */
    static HttpResult answer(String body) {
        HttpResult result = new HttpResult();
        result.body = new HttpBody(body.getBytes(StandardCharsets.UTF_8));
        return result;
    }

    @Test
    public void onlyAnAnswerWithStatusSettlesTheBatch() throws Exception {
        // The handlers are called directly, so nothing is sent to this URL.
        EngineFixture.start("http://127.0.0.1:1/", false);
        ApiClient client = ApiClients.defaultClient;

        ArrayList<DebugEvent> install = sending("_appInstall");
        // A body that is not JSON marks the row with state 3 and sets install_state to 102.
        new ReportResponseHandler(client, install).onHttpResponse(null, answer("<html>busy</html>"));
        assertEquals(3, EngineFixture.stored().get(0).state);
        assertEquals(102, LocalPreferences.preferences.getInt("install_state", 0));

        // A TCP answer without "status" leaves the stored row in place.
        TcpResponse noStatus = new TcpResponse(22, false);
        noStatus.payload = new JSONObject().put("code", 1);
        new ReportResponseHandler(client, install).onResponse(noStatus);
        assertEquals(1, EngineFixture.rows("se_track_event"));

        // status 0 deletes the batch and sets install_state to 202.
        new ReportResponseHandler(client, install).onHttpResponse(null, answer("{\"status\":0}"));
        assertEquals(0, EngineFixture.rows("se_track_event"));
        assertEquals(202, LocalPreferences.preferences.getInt("install_state", 0));
    }
}
