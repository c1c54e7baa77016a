package examples;

import android.net.NetworkCapabilities;
import app.event.EngineFixture;
import app.event.SdkStateHolder;
import app.work.RunnableDispatcher;
import app.work.TaskRunnable;
import collector.CollectorServer;
import db.DebugEvent;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Does the analytics SDK's executor and Android's part: the executor runs the debug-event flush
 * (RunnableDispatcher kind 16), which sends over TCP (kind 17) to the collector stand-in on a
 * loopback host's port 80; Android's network callback hands Wi-Fi capabilities (TaskRunnable kind
 * 12). Prints what the collector got and the network type events carry.
 * Run: mvn -q test -Dtest=AnalyticsWorkExample
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsWorkExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        String host = "127.0.0." + (2 + (int) (Math.random() * 250));
        CollectorServer collector = CollectorServer.start(0, null).startTcp(host);
        EngineFixture.start(collector.url(), false);
        // The SDK must send to the same host the collector listens on.
        SdkStateHolder.sdk.domainConfig.tcpReceiverHost = host;
        SdkStateHolder.sdk.getServerConfig().transportType = 1;
        DebugEvent event = new DebugEvent();
        event.eventId = "d1";
        event.eventData = "{\"_event_name\":\"exampleEvent\",\"properties\":{}}";
        com.facebook.appevents.g_2.u.insertDebugEvent(event);
        new RunnableDispatcher(torlelia.net.DebugReporterHolder.instance, 16).run();
        // The wait ends when the TCP reply has removed every flushed debug-event row.
        EngineFixture.await(() -> EngineFixture.rows("se_debug_track_event") == 0);
        out.println("debug events left after the TCP reply: " + EngineFixture.rows("se_debug_track_event"));
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance();
        Shadows.shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        new TaskRunnable(12, wifi, new app.analytics.NetworkChangeListener()).run();
        out.println("_network_type: " + network.NetworkUtil.getNetworkType(SdkStateHolder.sdk.context));
        // NetworkUtil.types is static, so clearing it keeps this run's Wi-Fi type out of later
        // tests.
        network.NetworkUtil.types.clear();
        SdkStateHolder.sdk.getServerConfig().transportType = 0;
        collector.stop();
    }
}
