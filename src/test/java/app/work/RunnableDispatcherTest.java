package app.work;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.sqlite.*;
import android.media.MediaCodec;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.*;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;
import androidx.work.*;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import app.config.*;
import app.event.SdkStateHolder;
import app.tasks.*;
import com.adjust.sdk.scheduler.*;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.api.MediaViewConstructorParams;
import com.sun.net.httpserver.HttpServer;
import configfetch.*;
import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import java.net.InetSocketAddress;
import java.util.*;
import java.util.concurrent.*;
import listenable.ObservableFuture;
import media.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import roomdb.*;
import transport.*;
import workdata.WorkRecord;

@RunWith(RobolectricTestRunner.class)
public class RunnableDispatcherTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    final List<Object> got = new ArrayList<>();

    static void run(Object target, int kind) {
        new RunnableDispatcher(target, kind).run();
    }

    /** Runs the main looper's work until the condition holds (at most 10 s). */
    static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // Returns the last check, so a caller can assert on it or ignore a timeout.
        return condition.getAsBoolean();
    }

    static String example(examples.Example example) throws Exception {
        java.io.ByteArrayOutputStream printed = new java.io.ByteArrayOutputStream();
        // Autoflush makes sure every line the example printed is in the buffer when it returns.
        example.run(new java.io.PrintStream(printed, true));
        return printed.toString();
    }

    @Test
    public void debugFlushGoesOverTcpAndOaidComesFromTheDeviceService() throws Exception {
        // Any bind to this component reaches the DeviceService built here.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName("com.qiku.id", "com.qiku.id.OAIDService"), new examples.OaidServiceExample.DeviceService(Map.of(5, "oaid-9")));
        assertTrue(example(examples.AnalyticsWorkExample::run).contains("debug events left after the TCP reply: 0\n_network_type: 9"));
        new task.InitTask(1).run(); // the engine start fetches the OAID on its worker pool
        assertTrue(idleUntil(() -> "oaid-9".equals(storage.OaidProvider.instance.getString("oaid"))));
        assertEquals("oaid-9", SdkStateHolder.sdk.getAdInfo().oaid);
        assertEquals(1, SdkStateHolder.sdk.getAdInfo().oaidRetryTimes);
        // Kind 22 on the context sets the OAID status to "close".
        run(ctx, 22);
        assertEquals("close", SdkStateHolder.sdk.getAdInfo().oaidStatus);
    }

    @Test
    public void aTcpAnswerWhoseHeaderArrivesInTwoPartsIsReadWhole() throws Exception {
        String host = "127.0.0." + (2 + (int) (Math.random() * 250));
        try (java.net.ServerSocket server = new java.net.ServerSocket(80, 1, java.net.InetAddress.getByName(host))) {
            new Thread(() -> {
                try (java.net.Socket socket = server.accept()) {
                    // The server reads 10 bytes of the request before it answers.
                    socket.getInputStream().readNBytes(10);
                    socket.getOutputStream().write(new byte[] {2, 2, 0, 0});
                    // The answer is split into two writes 300 ms apart, so a client that takes its
                    // first read as the whole header would fail.
                    Thread.sleep(300);
                    socket.getOutputStream().write(new byte[] {0, 0, 0, 2, '{', '}'});
                } catch (Exception e) {
                }
            }).start();
            run(new tcp.SocketClient(host, 5000, "{}", new tcp.TcpCallback() {
                public void onResponse(app.handlers.TcpResponse response) { got.add(response.payload); }
                public void onTcpError(tcp.TcpError error) { got.add(error.message); }
            }, tcp.MetricsHolder.instance), 17);
        }
        // Exactly one response with payload "{}" and no error.
        assertEquals("[{}]", got.toString());
    }

    @Test
    public void backgroundMessagesWaitForTheIsolateThenReachDart() throws Exception {
        FlutterFirebaseMessagingBackgroundService service = Robolectric.setupService(FlutterFirebaseMessagingBackgroundService.class);
        ctx.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).edit().putLong("callback_handle", 7L).commit();
        // Both fields are static, so they are reset to keep earlier tests from leaving a started
        // flag or queued messages.
        FlutterFirebaseMessagingBackgroundService.B.u.set(false);
        FlutterFirebaseMessagingBackgroundService.A.clear();
        service.enqueueWork(new Intent());
        // The wait ends once one work item has completed and the processor is cleared.
        idleUntil(() -> service.completed == 1 && service.processor == null);
        assertEquals(1, FlutterFirebaseMessagingBackgroundService.A.size());
        assertTrue(example(examples.FirebaseWorkExample::run).contains("message={title=Hello"));
    }

    @Test
    public void roomWorkerLiveDataBillingTimersAndChannelsDoTheirPart() throws Exception {
        assertTrue(example(examples.AndroidxWorkExample::run).contains("worker result: done\nRoom observer: invalidated [notes]\nLiveData observer: posted value"));
        assertTrue(example(examples.SdkTimersExample::run).contains("response -3, log [failure reason=24 op=6 response=-3]\nDart reply: code -3 Timeout"
                + " communicating with service.\nAdjust foreground tick\ngRPC channel idle: false\ngRPC subchannel: Channel shutdown invoked"));
    }

    /**
     * The worker is created by class name, so it needs to be public and static with a (Context,
     * WorkerParameters) constructor.
     */
    public static class Delegate extends ListenableWorker {
        public Delegate(Context context, WorkerParameters parameters) {
            super(context, parameters);
        }

        public ObservableFuture<Object> startWork() {
            SettableFuture done = new SettableFuture();
            done.i("done");
            return done;
        }
    }

    Object work(String delegate, Boolean stored, boolean unmet) throws Exception {
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(ctx, new WorkerParameters(UUID.randomUUID(),
                new Data(Map.of("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", delegate)), Runnable::run, null, new WorkerFactory()));
        // With null no work spec is stored, so the delegate cannot be looked up.
        if (stored != null) {
            M0.l_2.getInstance(ctx).database.insertWorkSpec(new WorkRecord(worker.getId().toString(), stored));
        }
        worker.v = unmet;
        return worker.startWork().get().toString();
    }

    @Test
    public void constraintWorkerDelegatesStoredWorkWhoseConstraintsAreMet() throws Exception {
        String delegate = Delegate.class.getName();
        assertEquals("done", work(delegate, false, false));
        // No stored spec and an unknown class both fail. Unmet constraints and a missing active
        // network both ask for a retry.
        assertEquals("Failure", work(delegate, null, false));
        assertEquals("Failure", work("no.such.Worker", false, false));
        assertEquals("Retry", work(delegate, false, true));
        shadowOf((ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertEquals("Retry", work(delegate, true, false));
    }

    @Test
    public void configStreamOpensWithTheInstallationAndIsRetriedUnlessBackingOff() throws Exception {
        // Port 0 lets the system choose a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            got.add(exchange.getRequestHeaders().getFirst("X-Goog-Firebase-Installations-Auth"));
            // A length of -1 sends the headers with no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        ConfigFetcher fetcher = new ConfigFetcher(new installations.InstallationClient("id1", "tok1"), Executors.newSingleThreadScheduledExecutor(),
                "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        // Two retries give two requests, each with the installation token "tok1" in the auth
        // header.
        fetcher.retries = 2;
        run(fetcher, 1);
        assertTrue(idleUntil(() -> fetcher.retries == 0 && !fetcher.running && got.size() == 2));
        fetcher.retries = 1;
        // The backoff ends a minute from now, so the run uses up the retry without sending a
        // request, and got keeps two entries.
        fetcher.metadata.backoff = new ScheduleConfig(new Date(System.currentTimeMillis() + 60000));
        run(fetcher, 1);
        assertEquals(0, fetcher.retries);
        assertEquals(List.of("tok1", "tok1"), got);
        server.stop(0);
    }

    @Test
    public void viewRunnablesScrollSetPostedValuesAndSettleViews() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> steps = new ArrayList<>();
        ListView list = new ListView(ctx) {
            @Override
            public void scrollListBy(int y) {
                steps.add(y);
                super.scrollListBy(y);
            }
        };
        list.setAdapter(new ArrayAdapter<>(ctx, android.R.layout.simple_list_item_1, Collections.nCopies(100, "row")));
        activity.setContentView(list);
        ShadowLooper.idleMainLooper();
        scroll.ListScroller scroll = new scroll.ListScroller(list);
        // Starts from a state that needs a reset, with 1 px of speed each millisecond.
        scroll.animating = scroll.needsReset = true;
        scroll.scroller.deltaY = 1;
        run(scroll, 2);
        // The first run steps 0 because no time has passed. After 1500 ms at 1 px each millisecond
        // the step is at least 1500.
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1500));
        run(scroll, 2); // full speed after the ramp-up
        // Stopping now starts the ramp-down. The step after 250 ms is 187, and after a further 250
        // ms it is 0.
        scroll.scroller.stopTime = android.view.animation.AnimationUtils.currentAnimationTimeMillis();
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(250));
        run(scroll, 2);
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(250));
        run(scroll, 2); // the ramp-down has ended: no speed
        ShadowSystemClock.advanceBy(java.time.Duration.ofMillis(1));
        run(scroll, 2);
        assertTrue(steps.get(1) >= 1500); // 1 px a millisecond since the first frame
        assertEquals(List.of(0, 187, 0), List.of(steps.get(0), steps.get(2), steps.get(3)));
        assertFalse(scroll.animating);
        ViewPager pager = new ViewPager(ctx);
        // Kind 9 moves scroll state 2 back to 0 and populates the pager once.
        pager.scrollState = 2;
        run(pager, 9);
        assertEquals(List.of(0, 1), List.of(pager.scrollState, pager.populated));
        ExpandableView expandable = new ExpandableView(ctx);
        expandable.stateRunnable = () -> { };
        run(expandable, 19);
        assertNull(expandable.stateRunnable);
        SearchView.SearchAutoComplete query = new SearchView.SearchAutoComplete(ctx);
        // Kind 20 clears y and shows the soft keyboard.
        query.y = true;
        run(query, 20);
        assertFalse(query.y);
        assertTrue(shadowOf((InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible());
        Toolbar toolbar = new Toolbar(ctx);
        toolbar.n = new ActionMenuView(ctx);
        toolbar.n.L = new MenuPresenter();
        toolbar.n.L.popup = new PopupWindow(new View(ctx), 10, 10);
        // The popup has to be showing for the dismissal by kind 21 to be observable.
        toolbar.n.L.popup.showAtLocation(activity.getWindow().getDecorView(), 0, 0, 0);
        run(toolbar, 21);
        assertFalse(toolbar.n.L.popup.isShowing());
    }

    @Test
    public void sdkRunnablesEndMediaCloseStreamsTimeOutBillingAndKeepChannels() throws Exception {
        // Registering an encoder for this type lets createEncoderByType succeed under Robolectric.
        ShadowMediaCodec.addEncoder("audio/test", new ShadowMediaCodec.CodecConfig(8, 8, (in, out) -> { }));
        MediaTask encoder = new MediaTask(MediaCodec.createEncoderByType("audio/test"));
        run(new EncoderSession(encoder), 3);
        // Kind 4 on the task releases its codec and drops the reference.
        run(encoder, 4);
        assertNull(encoder.codec);
        DatabaseStream stream = new DatabaseStream();
        stream.state = DatabaseStreamState.Open;
        // Kind 7 takes an open stream back to Initial.
        run(stream, 7);
        assertEquals(DatabaseStreamState.Initial, stream.state);
        TimerOnce timer = new TimerOnce("Foreground timer", () -> got.add("timer"));
        // A pending task a day away stays queued, so kind 11 must be the one that clears
        // waitingTask.
        timer.waitingTask = Executors.newSingleThreadScheduledExecutor().schedule(() -> { }, 1, TimeUnit.DAYS);
        run(timer, 11);
        assertNull(timer.waitingTask);
        MediaView media = new MediaView(new MediaViewConstructorParams(ctx));
        run(media, 13);
        // Kind 13 makes both API fields the same object, initialized once with this view.
        assertSame(media.mMediaViewApi, media.mAdComponentViewApi);
        assertEquals(List.of(media), media.mMediaViewApi.initialized);
        run((deviceinfo.PendingAction) () -> got.add("action"), 18);
        run(new ChannelHolder(() -> got.add("callback")), 24);
        run(new NettyHolder(() -> got.add("handler")), 25);
        // The order of entries follows the order of the runs, because each kind calls its callback
        // synchronously.
        assertEquals(List.of("timer", "action", "callback", "handler"), got);
        // The inline executor makes the transport shutdown happen before run returns.
        SubchannelRuntime subchannel = new SubchannelRuntime(Runnable::run);
        TransportHolder pending = subchannel.pendingTransport = new TransportHolder("10.0.0.1");
        run(new SubchannelHolder(subchannel), 26);
        assertEquals("InternalSubchannel closed transport due to address change", pending.shutdownStatus.description);
        assertNull(subchannel.pendingTransport);
        ChannelRuntime channel = new ChannelRuntime(Executors.newSingleThreadScheduledExecutor(), 50);
        channel.idle = false;
        channel.idleTimerActive = true;
        // The task is only queued here. Kind 28 drains it, and the idle timer later sets idle.
        channel.syncContext.executeLater(() -> got.add("drained"));
        run(new ServiceHolder(channel), 28);
        assertTrue(got.contains("drained") && idleUntil(() -> channel.idle));
    }
}
