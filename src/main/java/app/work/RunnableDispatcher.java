/*
 * Runs one of many unrelated jobs on a single target object. The integer kind picks the job in
 * run(), and each branch casts target to the type that job needs, so a kind paired with the wrong
 * target type fails with ClassCastException only when it runs. The larger branches do five things:
 * drain job work into a Flutter background-messaging handler, notify observers of invalidated
 * database tables, make a framed request and read its response over a plain TCP socket, poll for
 * an OAID with growing waits, and hand a WorkManager job to a delegate once its constraints hold.
 * Some branches schedule more work instead of finishing. Kind 15 posts a kind 14 dispatcher
 * wrapping itself when its queue runs dry, and kind 2 reposts itself each animation frame until
 * scrolling stops. The helpers readBody and collectInvalidatedTables serve the socket and
 * invalidation branches.
 */
package app.work;

import configfetch.ConfigFetcher;
import configfetch.ScheduleConfig;

import app.event.ContextHolder;
import app.event.SdkState;
import app.event.TorleLiaHolder;
import app.event.SdkStateHolder;

import app.tasks.DatabaseStream;
import app.tasks.DatabaseStreamState;

import android.app.Activity;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.media.MediaCodec;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.LiveData;
import androidx.viewpager.widget.ViewPager;
import androidx.work.ListenableWorker;
import androidx.work.o_2;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import adload.OaidLoader;

import c1.A;
import c1.C_2;
import c1.u_2;

import com.adjust.sdk.scheduler.TimerCycle;
import com.adjust.sdk.scheduler.TimerOnce;
import com.facebook.ads.MediaView;
import com.facebook.ads.internal.dynamicloading.DynamicLoaderFactory;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import io.flutter.plugins.firebase.messaging.FlutterFirebaseMessagingBackgroundService;
import io.flutter.plugins.firebase.messaging.JobIntentService;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;

import storage.OaidProvider;
import deviceinfo.PendingAction;

import app.config.ConfigParamsHolder;
import app.config.ExpandableView;
import app.config.MenuPresenter;

import org.json.JSONObject;

import rpc.Status;

import transport.ChannelHolder;
import transport.ChannelRuntime;
import transport.DelayedTask;
import transport.NettyHolder;
import transport.ServiceHolder;
import transport.SubchannelHolder;
import transport.SubchannelRuntime;
import transport.TransportHolder;

import app.handlers.TcpResponse;

import tcp.MetricsHolder;
import tcp.SocketClient;
import tcp.TcpCallback;

import torlelia.net.DebugReporter;

import os.OsUtil;

import text.StringUtils;

import tasking.TaskQueue;

import jobqueue.JobEngine;
import jobqueue.JobWorkWrapper;
import jobqueue.QueuedWork;

import roomdb.ObserverEntry;
import roomdb.RoomDatabaseCore;
import roomdb.TableChangeTracker;

import sqlite.SqliteDatabaseWrapper;

import arch.ObserverIterator;
import arch.ObserverMap;

import query.SimpleQuery;

import installations.InstallationClient;

import fetch.FetchContinuation;

import callbacks.TaskCallback;

import scroll.ListScroller;
import scroll.ScrollRamp;

import media.EncoderSession;
import media.MediaTask;

import workdata.WorkRecord;

import constraints.ConstraintsTracker;

import listenable.ObservableFuture;

import registry.SdkRegistry;

import model.AdInfo;
import model.AppConfig;

/**
 * Holds no state beyond its two final fields. Anything a run changes lives in target or in static
 * holders, which is why kind 2 can repost the same instance every frame.
 */
public final class RunnableDispatcher implements Runnable {

    // Selects which task run() performs on target
    public final int kind;
    /**
     * Typed as Object because its real type depends on kind. For example, it is a ConfigFetcher
     * for 1, a ListScroller for 2, a SocketClient for 17 and a Context for 22. For 14 it is
     * another RunnableDispatcher whose own target is a TaskQueue.
     */
    public final Object target;

    /**
     * Fixes kind to 6, the branch that checks the activity and an enabled flag.
     */
    public RunnableDispatcher(ContextHolder holder, Activity activity) {
        kind = 6;
        target = activity;
    }

    /**
     * Nothing here checks that kind matches the target's type; a mismatch shows up only when run()
     * casts.
     */
    public RunnableDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Builds a kind 0 dispatcher whatever flags are passed.
     */
    public RunnableDispatcher(ConfigParamsHolder paramsHolder, int defaultFlags) {
        kind = 0;
        target = paramsHolder;
    }

    /**
     * Handles one work item per loop pass and returns only when both sources are empty. Each
     * item's intent is passed to the Dart handler, queued, or skipped with a warning. Every normal
     * path then completes the item, so the job system never waits on an item this loop has taken.
     */
    private final void processJobWork() {
        while (true) {
            JobIntentService jobService = (JobIntentService) ((TaskQueue) target).service;
            JobEngine engine = jobService.n;
            QueuedWork work = null;
            l1:
            {
                // A null engine means only the compat list x is consulted on this pass.
                if (engine != null) {
                    JobWorkItem item = null;
                    // Reading params and calling dequeueWork under engine.lock makes them one step
                    // relative to any other code holding that lock.
                    synchronized (engine.lock) {
                        JobParameters params = engine.params;
                        if (params != null) {
                            // A SecurityException from dequeueWork is logged and treated like an
                            // empty job queue, so the compat list is tried next.
                            try {
                                item = params.dequeueWork();
                            } catch (SecurityException e1) {
                                Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e1);
                            }
                        }
                    }
                    if (item != null) {
                        // Extras are given the service's class loader before any extra is read, so
                        // app-defined parcelable classes in the intent can be unmarshalled.
                        item.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                        work = new JobWorkWrapper(engine, item);
                        // Leaving the labelled block here skips the compat list, so job-scheduler
                        // work is taken first on every pass.
                        break l1;
                    }
                }
                // Falls back to the compat queue when the job engine has no work
                synchronized (jobService.x) {
                    // The size check and the removal of the head share the list's monitor, so two
                    // draining threads cannot take the same item.
                    if (jobService.x.size() > 0) {
                        work = (QueuedWork) jobService.x.remove(0);
                    }
                }
            }
            // With nothing left, the loop posts a kind 14 dispatcher that wraps this one. Kind 14
            // unwraps two levels of target to reach the service and calls c() on the handler's
            // thread.
            if (work == null) {
                ((Handler) ((TaskQueue) target).handler).post(new RunnableDispatcher(this, 14));
                return;
            }
            // The service is cast to the messaging subclass, so this drain works only when the
            // queue's service is that class.
            JobIntentService currentService = (JobIntentService) ((TaskQueue) target).service;
            final Intent intent = work.getIntent();
            FlutterFirebaseMessagingBackgroundService messagingService = (FlutterFirebaseMessagingBackgroundService) currentService;
            // These two getClass() calls throw NullPointerException if the service or its static B
            // is null, before any intent is handled.
            messagingService.getClass();
            FlutterFirebaseMessagingBackgroundService.B.getClass();

            l4:
            {
                // A stored callback_handle of 0, which is also the default when the key is absent,
                // sends the item to the warning below. The item is still completed.
                if (OsUtil.context.getSharedPreferences("io.flutter.firebase.messaging.callback", Context.MODE_PRIVATE).getLong("callback_handle", 0L) != 0L) {
                    List pendingIntents = FlutterFirebaseMessagingBackgroundService.A;
                    // The started check and the add both happen under the lock on A, so an intent
                    // is queued only while B reports not started.
                    synchronized (pendingIntents) {
                        if (!FlutterFirebaseMessagingBackgroundService.B.u.get()) {
                            Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                            // A queued intent still falls through to work.complete(), so the job
                            // item is released before the message itself is handled.
                            pendingIntents.add(intent);
                            break l4;
                        }
                    }

                    // This worker thread blocks until the latch handed to the main-looper runnable
                    // is counted down, so items are passed on one at a time.
                    final CountDownLatch latch = new CountDownLatch(1);
                    (new Handler(messagingService.getMainLooper())).post(new com.vungle.ads.internal.platform.a_2(8, intent, latch));

                    try {
                        latch.await();
                        break l4;
                    } catch (InterruptedException interrupted) {
                        Log.i("FLTFireMsgService", "Exception waiting to execute Dart callback", interrupted);
                        break l4;
                    }
                }

                Log.w("FLTFireMsgService", "A background message could not be handled in Dart as no onBackgroundMessage handler has been registered.");
            }

            // Every path through the block above reaches here, including the queued and no-handler
            // paths; then the loop takes the next item.
            work.complete();
        }
    }

    /**
     * Runs the table scan at most once per raised pendingRefresh flag, because compareAndSet both
     * tests and clears it. The scan holds the read side of closeLock, so code taking the write
     * side waits until the read finishes. Observers are notified only after the lock is released.
     */
    private final void dispatchInvalidation(){
        Lock lock;
        Set set;
        lock = ((TableChangeTracker) target).database.closeLock.readLock();
        set = null;
        try {
            lock.lock();
            // The return sits inside try, so the finally below still unlocks when initialization
            // fails.
            if (!((TableChangeTracker) target).ensureInitialized()){
                return;
            }
            else if (!((TableChangeTracker) target).pendingRefresh.compareAndSet(true,false)){
                return;
            }
            // If the writable connection is already inside a transaction, nothing is read.
            // pendingRefresh stays cleared and set stays null, so no observer is called on this
            // run.
            if (!(((SQLiteDatabase) ((TableChangeTracker) target).database.openHelper.getWritableDatabase().database).inTransaction())){
                RoomDatabaseCore database = ((TableChangeTracker) target).database;
                // With write-ahead logging, the read and the cleanup update share one transaction.
                // If collection throws, setTransactionSuccessful is skipped and endTransaction
                // rolls the cleanup back.
                if (database.writeAheadLoggingEnabled) {
                    SqliteDatabaseWrapper writableDatabase = database.openHelper.getWritableDatabase();
                    writableDatabase.beginTransaction();
                    try {
                        set = collectInvalidatedTables();
                        writableDatabase.setTransactionSuccessful();
                    } finally {
                        writableDatabase.endTransaction();
                    }
                } else {
                    set = collectInvalidatedTables();
                }
            }
        } catch (IllegalStateException | SQLiteException e1) {
            Log.e("ROOM", "Cannot run invalidation tracker. Is the db closed?", e1);
        } finally {
            // Unlocking here, before notification, means observer callbacks never run while
            // closeLock is held.
            lock.unlock();
        }
        // Observers are called only for a non-empty set, and each one receives the same set
        // instance.
        if (set != null && !set.isEmpty()){
            ObserverMap observerMap ;
            observerMap = ((TableChangeTracker) target).observerMap;
            // Iterating under the map's monitor keeps any code that locks the same map from
            // changing it mid-notification.
            synchronized (observerMap) {
                ObserverIterator iterator = ((TableChangeTracker) target).observerMap.iterator();
                while (iterator.hasNext()) {
                    ((ObserverEntry) ((Map.Entry) iterator.next()).getValue()).notify(set);
                }
            }
        }
    }

    /**
     * Reads exactly length bytes, looping because a single read may return fewer. Each read asks
     * for at most 8192 bytes and never more than remain. For example, length 10000 asks for 8192
     * and then up to 1808. A length of 0 or below skips the loop and returns an empty array. The
     * initial capacity is clamped to 0..8192, so a huge length value does not allocate up front.
     * End of stream before length bytes arrive throws EOFException and discards what was read.
     */
    private static byte[] readBody(InputStream in, int length) throws IOException {
        byte[] chunk = new byte[8192];
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.max(0, Math.min(length, chunk.length)));
        int remaining = length;
        while (remaining > 0) {
            int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
            if (n < 0) {
                throw new EOFException();
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        return out.toByteArray();
    }

    /**
     * Collects the first column of every row flagged invalidated = 1 as an Integer; repeated
     * values collapse in the set. The cursor is closed in finally even if reading a row throws.
     */
    public HashSet collectInvalidatedTables() {
        HashSet set = new HashSet();
        Cursor cursor = ((TableChangeTracker) target).database.query(new SimpleQuery("SELECT * FROM room_table_modification_log WHERE invalidated = 1;"));
        try {
            while (cursor.moveToNext()) {
                set.add(Integer.valueOf(cursor.getInt(0)));
            }
        } finally {
            cursor.close();
        }
        // The cleanup statement runs only when some row was flagged, so an empty result costs no
        // write; it runs after the cursor is closed.
        if (!set.isEmpty()) {
            ((TableChangeTracker) target).cleanupStatement.executeUpdateDelete();
        }
        return set;
    }

    @Override
    public final void run() {
        // Any kind without its own case, such as 29, falls to default.
        switch (kind) {
            case 0:
                Object value = ((ConfigParamsHolder) target).target;
                return;

            case 1:
                ConfigFetcher fetcher = (ConfigFetcher) target;
                // When canMakeRequest is false, nothing happens at all, not even a retry.
                if (fetcher.canMakeRequest()) {
                    ScheduleConfig backoff = fetcher.metadata.getBackoffInfo();
                    // before() is strict: with backoffEndTime at 5000 ms, a clock reading of 4999
                    // only schedules a retry, while 5000 or later starts a fetch.
                    if (new Date(fetcher.clock.currentTimeMillis()).before(backoff.backoffEndTime)) {
                        fetcher.scheduleRetry();
                    } else {
                        Task[] pending = new Task[1];
                        // Both installation tasks start together. whenAllComplete finishes even if
                        // one fails, so FetchContinuation always runs and gets both tasks to
                        // inspect.
                        Task tokenTask = ((InstallationClient) fetcher.installations).getToken(false);
                        Task idTask = ((InstallationClient) fetcher.installations).getId();
                        Task bothDone = Tasks.whenAllComplete(new Task[]{tokenTask, idTask});
                        Task fetchTask = bothDone.continueWithTask(
                                fetcher.executor,
                                new FetchContinuation(fetcher, tokenTask, idTask, 1)
                        );
                        // Wrapping fetchTask in a one-element array makes the callback run on
                        // fetcher.executor once it completes in any state, with fetchTask passed
                        // along for its result.
                        pending[0] = fetchTask;
                        Tasks.whenAllComplete(pending)
                                .continueWith(fetcher.executor, new TaskCallback(5, fetcher, fetchTask));
                    }
                }
                return;

            case 2:
                ListScroller listScroller = (ListScroller) target;
                if (listScroller.animating) {
                    // A reset restarts the ramp at now. stopTime -1 marks it as not stopping, and
                    // deltaTime equal to startTime makes the first frame's elapsed time 0, so it
                    // scrolls 0 pixels.
                    if (listScroller.needsReset) {
                        listScroller.needsReset = false;
                        ScrollRamp ramp = listScroller.scroller;
                        ramp.startTime = AnimationUtils.currentAnimationTimeMillis();
                        ramp.stopTime = -1L;
                        ramp.deltaTime = ramp.startTime;
                        ramp.stopValue = 0.5F;
                    }
                    // Keeps going while no stop time is set, or until rampDownDuration past it.
                    // With stopTime 1000 and rampDownDuration 500, frames continue through 1500
                    // and the next later frame clears animating.
                    if (listScroller.scroller.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= listScroller.scroller.stopTime + listScroller.scroller.rampDownDuration) {
                        if (listScroller.shouldAnimate()) {
                            // One synthetic ACTION_CANCEL goes to the target on the first animated
                            // frame after needsCancel is set. It is recycled right away because
                            // MotionEvent.obtain takes events from a shared pool.
                            if (listScroller.needsCancel) {
                                listScroller.needsCancel = false;
                                long uptime = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                                listScroller.target.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }

                            ScrollRamp ramp = listScroller.scroller;
                            // deltaTime of 0 means the ramp was never started, since a start sets
                            // it to the current time.
                            if (ramp.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = ramp.getValueAt(now);
                            long elapsed = now - ramp.deltaTime;
                            ramp.deltaTime = now;
                            // The factor 4r - 4r² is 0 at r = 0 and r = 1 and peaks at 1 when r =
                            // 0.5. With elapsed 16, r 0.25 and deltaY 3, the factor is 0.75 and
                            // delta is 36 pixels; the int cast truncates toward zero.
                            int delta = (int)((float)elapsed * (rampValue * 4.0F + -4.0F * rampValue * rampValue) * ramp.deltaY);
                            listScroller.listView.scrollListBy(delta);
                            // Reposting this same instance gives one step per frame; the loop ends
                            // only when one of the else branches clears animating.
                            listScroller.target.postOnAnimation(this);
                        } else {
                            listScroller.animating = false;
                        }
                    } else {
                        listScroller.animating = false;
                    }
                }
                return;
            case 3:
                // If no codec is attached, nothing is signalled.
                MediaCodec codec = ((EncoderSession) target).encoder.codec;
                if (codec != null) {
                    codec.signalEndOfInputStream();
                }
                return;

            case 4:
                // Any Exception from release is dropped; an Error still propagates.
                try {
                    ((MediaTask) target).release();
                } catch (Exception ignored) {
                }
                return;

            case 5:
                // Each early exit below hands one Result to worker.w.i and returns. Only a missing
                // delegate, a missing work spec or an empty class name gives Failure; unmet
                // constraints give Retry.
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                String delegatedWorkerName = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                // TextUtils.isEmpty is true for both null and "", so an absent argument also ends
                // in Failure.
                if (TextUtils.isEmpty(delegatedWorkerName)) {
                    o_2.d().c(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
                // The factory gets the application context, the class name and worker.n. A null
                // result is reported as Failure with the same message as an empty name.
                worker.x = worker.getWorkerFactory().a(worker.getApplicationContext(), delegatedWorkerName, worker.n);
                if (worker.x == null) {
                    o_2.d().b(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
                // The work spec is looked up by this worker's own id string; a missing spec gives
                // Failure, not Retry.
                WorkRecord workSpec = M0.l_2.getInstance(worker.getApplicationContext()).database.workSpecDao().getWorkSpec(worker.getId().toString());
                if (workSpec == null) {
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
                // The tracker is given only this one spec, so areAllConstraintsMet checks just
                // this worker's constraints.
                ConstraintsTracker tracker = new ConstraintsTracker(worker.getApplicationContext(), worker.getTaskExecutor(), worker);
                tracker.replace(Collections.singletonList(workSpec));
                if (!tracker.areAllConstraintsMet(worker.getId().toString())) {
                    o_2.d().b(ConstraintTrackingWorker.y, StringUtils.concat("Constraints not met for delegate ", delegatedWorkerName, ". Requesting retry."));
                    ListenableWorker.Result.Retry retry = new ListenableWorker.Result.Retry();
                    worker.w.i(retry);
                    return;
                }
                o_2.d().b(ConstraintTrackingWorker.y, StringUtils.concat("Constraints met for delegate ", delegatedWorkerName));
                try {
                    // On success this branch sets no result itself; the listener runs on the
                    // background executor once the delegate's future completes.
                    ObservableFuture future = worker.x.startWork();
                    future.addListener(new TaskRunnable(worker, false, future, 11), worker.getBackgroundExecutor());
                    return;
                }
                catch (Throwable t) {
                    String tag = ConstraintTrackingWorker.y;
                    o_2.d().b(tag, StringUtils.concat("Delegated worker ", delegatedWorkerName, " threw exception in startWork."), new Throwable[]{t});
                    // worker.v is read while holding worker.u, so the choice between Retry and
                    // Failure sees a value written under the same lock; true gives Retry.
                    Object object = worker.u;
                    synchronized (object) {
                        if (worker.v) {
                            o_2.d().b(tag, "Constraints were unmet, Retrying.");
                            ListenableWorker.Result.Retry retry = new ListenableWorker.Result.Retry();
                            worker.w.i(retry);
                            return;
                        }
                        ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                        worker.w.i(failure);
                        return;
                    }
                }
            case 6:
                if ((Activity) target != null) {
                    if (TorleLiaHolder.instance.enabled) {
                        SdkRegistry.instance.getClass();
                    }
                }
                return;

            case 7:
                DatabaseStream config = (DatabaseStream) target;
                // setState runs only for an active stream; an inactive one keeps its state.
                if (config.isActive()) {
                    config.setState(DatabaseStreamState.Initial, Status.OK);
                }
                return;

            case 8:
                Object object;
                // The pending value is taken and f is reset to LiveData.k under lock a. Only one
                // run picks up a given value, and j runs after the lock is released.
                synchronized (((LiveData) target).a) {
                    object = ((LiveData) target).f;
                    ((LiveData) target).f = LiveData.k;
                }
                ((LiveData) target).j(object);
                return;
            case 9:
                ViewPager pager = (ViewPager) target;
                // The scroll state is set to 0 before populate, so populate runs with the pager
                // already marked idle.
                pager.setScrollState(0);
                pager.populate();
                return;
            case 10:
                Object[] cycleArgs = new Object[1];
                cycleArgs[0] = ((TimerCycle) target).name;
                ((TimerCycle) target).logger.verbose("%s fired", cycleArgs);
                ((TimerCycle) target).command.run();
                return;
            case 11:
                Object[] onceArgs = new Object[1];
                onceArgs[0] = ((TimerOnce) target).name;
                ((TimerOnce) target).logger.verbose("%s fired", onceArgs);
                ((TimerOnce) target).command.run();
                ((TimerOnce) target).waitingTask = null;
                return;
            case 12:
                ((u_2) target).w.a = 0;
                ((u_2) target).w.connection = null;
                ((u_2) target).w.f.q0(A.a(24, 6, C_2.TIMEOUT));
                ((u_2) target).a(C_2.TIMEOUT);
                return;
            case 13:
                ((MediaView) target).removeAllViews();
                ((MediaView) target).mAdComponentViewApi = null;
                ((MediaView) target).mMediaViewApi = DynamicLoaderFactory.makeLoader(((MediaView) target).mConstructorParams.getContext()).createMediaViewApi();
                ((MediaView) target).attachAdComponentViewApi(((MediaView) target).mMediaViewApi);
                ((MediaView) target).mMediaViewApi.initialize(((MediaView) target).mConstructorParams, ((MediaView) target));
                return;

            case 14:
                ((JobIntentService) ((TaskQueue) ((RunnableDispatcher) target).target).service).c();
                return;

            case 15:
                processJobWork();
                return;
            case 16:
                ((DebugReporter) target).reportCached();
                return;
            case 17:
                // Performs one request and response on a fresh connection to port 80. Every
                // outcome reaches either callback.onResponse or client.fail, and client.fail is
                // called at most once for errors caught here.
                SocketClient client = (SocketClient) target;
                Socket socket = null;
                try {
                    // Step 1 : Connect and send the request header and body
                    client.socket = new Socket(client.host, 80);
                    // The timeout applies to every read below; a stalled server raises
                    // SocketTimeoutException, which is reported with a "timeOut: " prefix.
                    client.socket.setSoTimeout(client.timeout);
                    SdkStateHolder.sdk.getLogger().info("SocketManager", "Socket connect : " + client.host + " : " + 80);
                    client.output = client.socket.getOutputStream();
                    // The header is 8 big-endian bytes. Byte 0 is 2; byte 1 is 1 for no body or 2
                    // with one; bytes 2-3 are the sequence; bytes 4-7 are the body length. A body
                    // "{}" with sequence 5 gives [2, 2, 0, 5, 0, 0, 0, 2].
                    client.buffer = ByteBuffer.wrap(new byte[8]);
                    client.buffer.order(ByteOrder.BIG_ENDIAN);
                    client.buffer.put((byte) 2);
                    if (TextUtils.isEmpty(client.body)) {
                        client.buffer.put((byte) 1);
                    } else {
                        client.buffer.put((byte) 2);
                    }
                    // The shared counter is truncated to 16 bits, so counter values 1 and 65537
                    // write the same two bytes.
                    client.buffer.putShort((short) MetricsHolder.SEQUENCE.getAndIncrement());
                    boolean writeNull = TextUtils.isEmpty(client.body);

                    int postDataLength = 0;
                    if (writeNull) {
                        client.buffer.putInt(postDataLength);
                        client.output.write(client.buffer.array());
                    } else {
                        // getBytes uses the platform default charset, and the length counts bytes
                        // rather than chars; "é" is 2 bytes under UTF-8.
                        byte[] bytes = client.body.getBytes();
                        postDataLength = bytes.length;
                        client.buffer.putInt(postDataLength);
                        client.output.write(client.buffer.array());
                        client.output.write(bytes);
                    }
                    client.output.flush();

                    SdkStateHolder.sdk.getLogger().debug("SocketManager", "Socket Request : header : " + Arrays.toString(client.buffer.array()) + " length : " + postDataLength);
                    // Step 2 : Read the response

                    InputStream inputStream = client.socket.getInputStream();
                    // All 8 header bytes, over as many reads as they take; an early end throws.
                    byte[] headerBytes = readBody(inputStream, 8);

                    client.buffer = ByteBuffer.wrap(headerBytes);
                    client.buffer.order(ByteOrder.BIG_ENDIAN);

                    // The response length sits at offset 4 like the request's. Byte 1 marks the
                    // body: 3 means gzip and 2 means custom data.
                    int rspBodyLength = client.buffer.getInt(4);
                    boolean isGzip = headerBytes[1] == 3;
                    boolean hasCustomData = headerBytes[1] == 2;
                    SdkStateHolder.sdk.getLogger().info("SocketManager", "Socket Response : header : " + Arrays.toString(headerBytes) + " length : " + rspBodyLength + " isGzip : " + isGzip);

                    // The DataInputStream wraps the same socket stream, so it continues right
                    // after the 8 header bytes.
                    DataInputStream dataInputStream = new DataInputStream(client.socket.getInputStream());
                    byte[] body = readBody(dataInputStream, rspBodyLength);

                    // Also treat the body as gzip when it starts with the gzip magic number (0x1F8B)
                    if (!isGzip && rspBodyLength > 2) {
                        // The check needs more than 2 bytes, so a body of 1 or 2 bytes is never
                        // sniffed.
                        int head = ((body[0] << 8) | (body[1] & 0xff));
                        if (head == 8075) {
                            isGzip = true;
                        }
                    }

                    TcpCallback callback = client.callback;
                    String errMsg = "";
                    // Custom data with an empty body counts as success with a null payload. Any
                    // other length below 1, negative included, fails; readBody returns an empty
                    // array for negatives, so no bytes are consumed first.
                    if (hasCustomData && rspBodyLength == 0) {
                        TcpResponse response = new TcpResponse(22, false);
                        response.payload = null;
                        callback.onResponse(response);
                    } else if (rspBodyLength < 1) {
                        errMsg = "The response data less than 1";
                        client.fail(errMsg);
                    } else {
                        try {
                            String data;
                            if (isGzip) {
                                client.metrics.getClass();
                                data = MetricsHolder.decompress(body);
                            } else {
                                data = new String(body);
                            }

                            // Empty decoded text gives a null payload rather than a parse error;
                            // text that is not a JSON object throws and is caught below.
                            JSONObject json = TextUtils.isEmpty(data) ? null : new JSONObject(data);
                            // data.length() counts chars, so it can differ from rspBodyLength
                            // after gzip or with multibyte text.
                            SdkStateHolder.sdk.getLogger().info("SocketManager", "Socket Response length : " + rspBodyLength + " " + data.length());
                            TcpResponse response = new TcpResponse(22, false);
                            response.payload = json;
                            client.callback.onResponse(response);
                        } catch (Throwable parseError) {
                            errMsg = parseError.getMessage();
                            SdkStateHolder.sdk.getLogger().info("SocketManager", parseError.getMessage());
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = "The JSON data is illegal";
                            }
                            client.fail(errMsg);
                        }
                        // The input stream is closed only on this path. Other paths leave it to
                        // the socket close below, which closes the socket's streams too.
                        inputStream.close();
                    }
                } catch (Throwable error) {
                    String errMsg = error.getMessage();
                    if (error instanceof SocketTimeoutException) {
                        errMsg = "timeOut: " + error.getMessage();
                    }
                    SdkStateHolder.sdk.getLogger().debug("SocketManager", "Socket exception: " + errMsg);
                    client.fail(errMsg);
                } finally {
                    socket = client.socket;
                    // Cleanup needs both the socket and the output stream to be set. An
                    // IOException while closing is only logged and never reaches fail.
                    if (!(socket == null || client.output == null) ) {
                        try {
                            socket.close();
                            client.buffer = null;
                            client.output.close();
                        } catch (IOException closeError) {
                            SdkStateHolder.sdk.getLogger().info("SocketManager", closeError.getMessage());
                        }
                    }
                }
                return;

            case 18:
                ((PendingAction) target).execute();
                return;
            case 19:
                ((ExpandableView) target).stateRunnable = null;
                ((ExpandableView) target).drawableStateChanged();
                return;

            case 20:
                SearchView.SearchAutoComplete sac = (SearchView.SearchAutoComplete) target;
                // The keyboard is requested once per raised flag; "input_method" is the value of
                // Context.INPUT_METHOD_SERVICE.
                if (sac.y) {
                    ((InputMethodManager)sac.getContext().getSystemService("input_method")).showSoftInput(sac, 0);
                    sac.y = false;
                }
                return;

            case 21:
                // dismiss is called only when both the menu view and its presenter exist;
                // otherwise nothing happens.
                ActionMenuView menu = ((Toolbar) target).n;
                if (menu != null) {
                    MenuPresenter presenter = menu.L;
                    if (presenter != null) {
                        presenter.dismiss();
                    }
                }
                return;

            case 22:
                // A stored OAID is copied into AdInfo; without one, the plugin is asked for it
                // with up to retry attempts.
                String oaidStr = OaidProvider.instance.getString("oaid");

                if (TextUtils.isEmpty(oaidStr)) {
                    Context context = (Context) target;
                    SdkStateHolder.sdk.getLogger().debug("TorleLiaSDK.OaidPluginUtil", "start get oaid from plugin!");
                    AppConfig sdkConfig = SdkStateHolder.sdk.getServerConfig();
                    // The configured value is in seconds: 5 becomes 5000 ms, and 0 or a negative
                    // value falls back to 3000 ms.
                    long timeout = sdkConfig.oaidTimeoutSeconds;
                    if (timeout <= 0L) {
                        timeout = 3000L;
                    } else {
                        timeout *= 1000;
                    }

                    // A retry count of 0 or below falls back to 3 attempts.
                    int retry = sdkConfig.oaidRetryCount;
                    if (retry <= 0) {
                        retry = 3;
                    }

                    // Each attempt waits longer than the previous one
                    for (int i = 1; i <= retry && !OaidLoader.loaded; i++) {
                        // With the defaults, the waits are up to 3000, 6000 and 9000 ms, 18000 ms
                        // in the worst case, all blocking this thread. OaidLoader.loaded is
                        // checked before each attempt, so a load ends the loop early.
                        CountDownLatch latch = new CountDownLatch(1);
                        try {
                            OaidLoader.request(context, latch, i);
                            latch.await(i * timeout, TimeUnit.MILLISECONDS);
                        } catch (Throwable e) {
                            // A failure from request, or an interrupt during the wait, is logged
                            // and the next attempt still runs.
                            SdkStateHolder.sdk.getLogger().error(e);
                        }
                    }
                    return;
                }

                SdkState sdk = SdkStateHolder.sdk;
                sdk.getLogger().debug("TorleLiaSDK.DataCollationManager", "get oaid from deviceInfo!");
                // The stored value is copied only when g_2.I(cache) is true; oaidStatus is then
                // set to "close".
                AdInfo cache = sdk.getAdInfo();

                if (com.facebook.appevents.g_2.I(cache)) {
                    sdk.getLogger().debug("TorleLiaSDK.DataCollationManager", "get oaid from deviceInfo success!");
                    cache.oaidStatus = "close";
                    cache.oaid = oaidStr;
                }
                return;

            case 23:
                dispatchInvalidation();
                return;
            case 24:
                ((ChannelHolder) target).callback.invoke();
                return;

            case 25:
                ((NettyHolder) target).handler.fire();
                return;

            case 26:
                // Both pending fields are cleared before shutdown, so the subchannel no longer
                // refers to the transport being shut down.
                SubchannelRuntime subchannel = ((SubchannelHolder) target).subchannel;
                TransportHolder transportHolder = subchannel.pendingTransport;
                subchannel.pendingShutdown = null;
                subchannel.pendingTransport = null;
                transportHolder.shutdown(Status.UNAVAILABLE.withDescription("InternalSubchannel closed transport due to address change"));
                return;

            case 27:
                ((ServiceHolder) target).channel.exitIdleMode();
                return;
            case 28:
                ChannelRuntime channel = ((ServiceHolder) target).channel;

                // The sync context is drained first; the idle timer is then rescheduled only if it
                // was already active.
                channel.syncContext.drain();

                if (channel.idleTimerActive) {
                    channel.idleTimer.reschedule();
                }
                return;
            default:
                // Reached for any kind without its own case. The shutdown task is handed to the
                // subchannel's executor rather than run on this thread.
                SubchannelHolder holder = (SubchannelHolder) target;
                SubchannelRuntime owner = holder.subchannel;
                Status shutdownStatus = ChannelRuntime.SHUTDOWN_STATUS;
                DelayedTask shutdownTask = new DelayedTask(owner, shutdownStatus, 0);
                owner.executor.execute(shutdownTask);
                return;
        }
    }
}
