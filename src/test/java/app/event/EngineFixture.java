package app.event;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;

import app.event.json.LocalPreferences;
import collector.CollectorServer;
import com.facebook.appevents.g_2;
import db.DebugEvent;
import db.EventDbHelper;
import domain.DomainConfig;
import java.util.List;
import java.util.Timer;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import queue.TaskQueue;

/**
 * Starts the engine as a host does (preInitialize's flag, then initialize with a custom receiver
 * domain) on the current test's application. The engine starts once per JVM, so a later test
 * points the started engine at its own application, database and receiver.
 */
public final class EngineFixture {
    /**
     * Every call points the started engine at this test's application, options, domain, queue and
     * database, so tests never share stored events.
     */
    public static void start(String receiverDomain, boolean debugMode) {
        Application app = RuntimeEnvironment.getApplication();
        LocalPreferences.init(app);
        // Set explicitly so the writes below land in this application's preferences file.
        LocalPreferences.preferences = app.getSharedPreferences("se_sdk_preferences", 0);
        // Stands in for the host's preInitialize call and must be written before initialize runs.
        LocalPreferences.putBoolean("is_pre_init", true);
        // An install upload starts no attribution polling (it outlives the test) unless a test clears this.
        LocalPreferences.putString("attribution_cache", "{}");
        DomainConfig domain = new DomainConfig(0);
        domain.enabled = true;
        domain.receiverDomain = receiverDomain;
        // Rule requests go to the same receiver as events, so one collector sees both.
        domain.ruleDomain = receiverDomain;
        SdkConfigBuilder builder = new SdkConfigBuilder();
        builder.customDomainConfig = domain;
        builder.debugModel = debugMode;
        SdkConfig config = new SdkConfig(builder);
        SdkState sdk = SdkStateHolder.sdk;
        if (sdk.timer == null) {
            // Tests run the flush themselves: the engine start finds a timer and schedules nothing.
            sdk.timer = new Timer(true);
        }
        // Other tests assert this app key in upload headers and in the rule-config body.
        TorleLiaHolder.instance.initialize(app, "test-app-key", null, config, null);
        // Created and cancelled at once: the field is set, but this task never runs; tests flush
        // through reportEventImmediately.
        if (sdk.flushTask == null) {
            sdk.flushTask = new FlushTask(sdk.timer);
            sdk.flushTask.cancel();
        }
        sdk.context = app;
        sdk.options = config;
        sdk.domainConfig = domain;
        // A fresh queue per test keeps work posted by an earlier test from being stored here.
        sdk.taskQueue = new TaskQueue(13, false);
        // The swap holds g_2.u's monitor, so it is not interleaved with other code synchronizing
        // on the same object.
        synchronized (g_2.u) {
            g_2.u.value = new EventDbHelper(app, "se_track_event", null, 3);
        }
        torlelia.net.DebugReporterHolder.instance.debugMode = debugMode;
        // Enabled last, once every field already points at this test.
        TorleLiaHolder.instance.enabled = true;
    }

    /** The engine's activity callbacks follow this test's application, from no started activity. */
    public static void followActivities() {
        Application app = RuntimeEnvironment.getApplication();
        // Unregistering first keeps the same callbacks from being added twice, which would count
        // every activity start twice.
        app.unregisterActivityLifecycleCallbacks(SdkStateHolder.sdk.activityCallbacks);
        app.registerActivityLifecycleCallbacks(SdkStateHolder.sdk.activityCallbacks);
        // Discards starts counted in earlier tests, so the first start here counts as the first.
        SdkStateHolder.sdk.activeCount = 0;
    }

    /** Lets the engine's event queue store what was tracked so far. */
    public static void storeTracked() {
        // Runs every task already posted to the queue's looper, on this thread; the cast assumes
        // the queue's handler is an android Handler.
        shadowOf(((Handler) SdkStateHolder.sdk.taskQueue.handler).getLooper()).idle();
    }

    /** Every stored event that is not being sent. */
    public static List<DebugEvent> stored() {
        return g_2.u.drainAll();
    }

    /** How many rows the table holds, in any state. */
    public static long rows(String table) {
        return g_2.u.countEvents(table);
    }

    /** The event (or user operation) of that name the collector received, or null. */
    public static JSONObject uploaded(CollectorServer collector, String name) {
        for (CollectorServer.Upload upload : collector.uploads()) {
            try {
                // A body that is not a JSON array, such as the rule-config request, throws here
                // and is skipped.
                JSONArray batch = new JSONArray(upload.body);
                for (int i = 0; i < batch.length(); i++) {
                    JSONObject event = batch.getJSONObject(i);
                    // Events match on _event_name; user operations, which lack it, match on
                    // _userset_type. The first match in upload order wins.
                    if (name.equals(event.optString("_event_name", event.optString("_userset_type")))) {
                        return event;
                    }
                }
            } catch (Exception e) {
                // not a batch
            }
        }
        return null;
    }

    /** Waits up to 5 s for the condition. */
    public static boolean await(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // 100 tries 50 ms apart give about 5 s; the condition is read once more at the end so a
        // last-moment success still counts.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Waits (off the main looper) until the task completes, and answers it. */
    public static <T> com.google.android.gms.tasks.Task<T> await(com.google.android.gms.tasks.Task<T> task)
            throws InterruptedException {
        // No timeout: a task that never completes hangs the test.
        while (!task.isComplete()) {
            Thread.sleep(5);
        }
        return task;
    }

    /** Runs the work on a new thread and waits for it. */
    public static void onWorker(Runnable work) throws InterruptedException {
        // The join has no timeout; an exception thrown by the work goes to the thread's uncaught
        // handler and is not rethrown here.
        Thread thread = new Thread(work);
        thread.start();
        thread.join();
    }
}
