package examples;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.lifecycle.LiveData;
import androidx.work.*;
import androidx.work.impl.workers.ConstraintTrackingWorker;
import app.work.RunnableDispatcher;
import app.work.RunnableDispatcherTest;
import java.util.Map;
import java.util.UUID;
import java.io.PrintStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import roomdb.*;

/**
 * Does WorkManager's, Room's and Lifecycle's part: WorkManager starts a constraint-tracking worker
 * for stored work (RunnableDispatcher kind 5, TaskRunnable kind 11 when the delegate is done); Room
 * refreshes its invalidation tracker after a write (kind 23); LiveData's poster runs its set-value
 * runnable (kind 8). Prints what comes out.
 * Run: mvn -q test -Dtest=AndroidxWorkExample
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidxWorkExample {
    @Test
    public void start() throws Exception {
        run(System.out);
    }

    public static void run(PrintStream out) throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        // The class-name argument names the delegate, and Runnable::run makes the task executor
        // run inline.
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(ctx, new WorkerParameters(UUID.randomUUID(), new Data(Map.of(
                "androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME", RunnableDispatcherTest.Delegate.class.getName())),
                Runnable::run, null, new WorkerFactory()));
        // The work spec is stored under the worker's own id before startWork, so the worker finds
        // it.
        M0.l_2.getInstance(ctx).database.insertWorkSpec(new workdata.WorkRecord(worker.getId().toString(), true));
        // get() blocks until the worker's future completes.
        out.println("worker result: " + worker.startWork().get());
        // A null name gives an in-memory database at version 1, which is discarded when the helper
        // closes.
        SQLiteOpenHelper helper = new SQLiteOpenHelper(ctx, null, null, 1) {
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE notes (text)");
            }

            public void onUpgrade(SQLiteDatabase db, int from, int to) {
            }
        };
        TableChangeTracker tracker = new TableChangeTracker(new RoomDatabaseCore(helper, false), "notes");
        tracker.addObserver(tables -> out.println("Room observer: invalidated " + tables), "notes");
        // The tracker is initialised before the insert so that the write counts as a change.
        tracker.ensureInitialized();
        helper.getWritableDatabase().execSQL("INSERT INTO notes VALUES ('hi')");
        // With an inline executor the observer prints before the helper is closed on the next
        // line.
        tracker.refreshVersionsAsync(Runnable::run);
        helper.close();
        LiveData live = new LiveData();
        live.observers.add(value -> out.println("LiveData observer: " + value));
        // The value goes straight into field f, and the kind 8 dispatch then hands it to the
        // observers.
        live.f = "posted value";
        new RunnableDispatcher(live, 8).run();
    }
}
