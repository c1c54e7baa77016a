package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.work.impl.foreground.SystemForegroundService;
import app.event.json.LocalPreferences;
import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import install.ReferrerSetup;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import metadata.MetadataStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import stream.ReaderStream;
import task.EmojiInitObserver;
import task.InitCallback;
import task.ShutdownCallback;
import task.StartupManager;
import task.IntArgTask;
import transport.InboundReader;
import transport.StreamHolder;

/**
 * The start of task/*: does the outside callers' part (the Play Store's install-referrer answer,
 * the activity lifecycle and EmojiCompat's metadata loader, WorkManager's notification cancel, a
 * stream user's request for messages) and prints what comes out.
 * Run: mvn -q test -Dtest=StartupTasksExample
 */
@RunWith(RobolectricTestRunner.class)
public class StartupTasksExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LocalPreferences.init(app);
        // Replaces the preferences init set up with this named file, so both reads below see the
        // same store.
        LocalPreferences.preferences = app.getSharedPreferences("se_sdk_preferences", 0);
        for (int code : new int[] {1, 0}) { // the Play Store answers SERVICE_UNAVAILABLE, then OK
            Bundle details = new Bundle();
            details.putString("install_referrer", "utm_source=example");
            details.putLong("referrer_click_timestamp_seconds", 1700000000L);
            // A fresh setup and client for each answer, so the second run starts from a clean
            // state.
            ReferrerSetup setup = new ReferrerSetup();
            setup.startTime = System.currentTimeMillis();
            setup.client = new PlayStore(new ReferrerDetails(details));
            // Kind 2 handles the install-referrer answer given by code.
            new IntArgTask(setup, code, 2).run();
            // client open shows whether handling this answer ended the connection.
            out.println("referrer answer " + code + ": stored " + LocalPreferences.getString("install_referrer") + " "
                    + LocalPreferences.preferences.getLong("referrer_click_timestamp_seconds", 0)
                    + ", client open " + setup.client.isReady());
        }

        List<String> told = new ArrayList<>();
        StartupManager emoji = new StartupManager(callback -> { // the metadata loader reads on its own pool
            // One thread with keep-alive 0; the core thread is never timed out, so the pool lives
            // on after the load.
            ThreadPoolExecutor pool = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>());
            ShutdownCallback done = new ShutdownCallback(callback, pool);
            pool.execute(() -> done.onSuccess(new MetadataStore(null)));
        }, "span factory", "glyph checker");
        emoji.pending.add(new InitCallback() {
            @Override
            public void onInitialized() {
                told.add("initialized");
            }
        });
        AppLifecycle lifecycle = new AppLifecycle();
        EmojiInitObserver observer = new EmojiInitObserver(null, lifecycle);
        lifecycle.addObserver(observer);
        observer.onResume(() -> lifecycle); // the first activity resumes
        // Advances the looper clock by 500 ms so delayed main-thread posts come due.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Waits up to about 1 s for the pool thread, idling the main looper each round so anything
        // it posted there runs.
        for (int i = 0; i < 100 && told.isEmpty(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        out.println("emoji: status " + emoji.status + ", told " + told + ", observers left " + lifecycle.observers.size());
        // This callback overrides only onFailed.
        emoji.pending.add(new InitCallback() {
            @Override
            public void onFailed() {
                told.add("failed");
            }
        });
        // Fails after the earlier success; the print shows whether status and callbacks still
        // change.
        emoji.fail(new IllegalStateException("no font"));
        ShadowLooper.idleMainLooper();
        out.println("emoji load failed: status " + emoji.status + ", told " + told);

        SystemForegroundService service = Robolectric.setupService(SystemForegroundService.class);
        // A small icon is set because Android rejects a notification without one.
        service.x.notify(7, new Notification.Builder(app, "work").setSmallIcon(android.R.drawable.ic_dialog_info).build());
        new IntArgTask(service, 7, 1).run(); // WorkManager cancels the foreground notification 7
        out.println("work notifications left " + shadowOf(service.x).size());

        InboundReader reader = new InboundReader();
        // Three messages wait to be delivered.
        reader.received.addAll(List.of("m1", "m2", "m3"));
        ReaderStream transport = new ReaderStream(reader);
        new IntArgTask(new StreamHolder(transport), 2, 6).run(); // the stream's user asks for 2 messages
        out.println("stream delivered " + reader.delivered + ", waiting " + reader.received);
        // Asking for 0 messages; the print shows the resulting failure and whether the reader
        // closed.
        transport.requestMessages(0);
        out.println("stream asked for 0: " + transport.failure + ", closed " + reader.isClosed());
    }

    /** The Play Store's install-referrer service as a device answers: the details it is handed. */
    static final class PlayStore extends InstallReferrerClient {
        final ReferrerDetails details;
        /**
         * Starts ready, so a client that was never started still counts as open.
         */
        boolean ready = true;

        PlayStore(ReferrerDetails details) {
            this.details = details;
        }

        @Override
        public boolean isReady() {
            return ready;
        }

        @Override
        public void startConnection(InstallReferrerStateListener listener) {
            ready = true;
        }

        @Override
        public void endConnection() {
            // The only place ready turns false, which is what client open reports.
            ready = false;
        }

        @Override
        public ReferrerDetails getInstallReferrer() {
            return details;
        }
    }

    /** An activity's lifecycle, resumed; it keeps its observers. */
    static final class AppLifecycle extends Lifecycle {
        /**
         * Kept so the print can count the observers left after initialization.
         */
        final List<LifecycleObserver> observers = new ArrayList<>();

        @Override
        public void addObserver(LifecycleObserver observer) {
            observers.add(observer);
        }

        @Override
        public void removeObserver(LifecycleObserver observer) {
            observers.remove(observer);
        }

        @Override
        public State getCurrentState() {
            // Always RESUMED, whatever observers were added or removed.
            return State.RESUMED;
        }
    }
}
