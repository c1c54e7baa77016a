package app.work;

import configfetch.ConfigFetcher;
import configfetch.ScheduleConfig;

import app.event.ContextHolder;
import app.event.LogLevelHolder;
import app.event.TorleLiaHolder;
import app.event.SdkLogger;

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
import java.util.concurrent.atomic.AtomicBoolean;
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

public final class RunnableDispatcher implements Runnable {

    // Selects which task run() performs on target
    public final int kind;
    public final Object target;

    public RunnableDispatcher(ContextHolder holder, Activity activity1) {
        kind = 6;
        target = activity1;
    }

    public RunnableDispatcher(Object obj, int kind) {
        this.kind = kind;
        target = obj;
    }

    public RunnableDispatcher(ConfigParamsHolder audioPlayActivity, int defaultFlags) {
        kind = 0;
        target = audioPlayActivity;
    }

    private final void processJobWork() {
        while (true) {
            JobIntentService jobService = (JobIntentService) ((TaskQueue) target).service;
            JobEngine engine = jobService.n;
            QueuedWork work = null;
            l1:
            {
                if (engine != null) {
                    JobWorkItem item = null;
                    synchronized (engine.lock) {
                        JobParameters params = engine.params;
                        if (params != null) {
                            try {
                                item = params.dequeueWork();
                            } catch (SecurityException e1) {
                                Log.e("JobServiceEngineImpl", "Failed to run mParams.dequeueWork()!", e1);
                            }
                        }
                    }
                    if (item != null) {
                        item.getIntent().setExtrasClassLoader(engine.service.getClassLoader());
                        work = new JobWorkWrapper(engine, item);
                        break l1;
                    }
                }
                // Falls back to the compat queue when the job engine has no work
                synchronized (jobService.x) {
                    if (jobService.x.size() > 0) {
                        work = (QueuedWork) jobService.x.remove(0);
                    }
                }
            }
            if (work == null) {
                ((Handler) ((TaskQueue) target).handler).post(new RunnableDispatcher(this, 14));
                return;
            }
            JobIntentService currentService = (JobIntentService) ((TaskQueue) target).service;
            final Intent intent = work.getIntent();
            FlutterFirebaseMessagingBackgroundService messagingService = (FlutterFirebaseMessagingBackgroundService) currentService;
            messagingService.getClass();
            FlutterFirebaseMessagingBackgroundService.B.getClass();

            l4:
            {
                if (OsUtil.context.getSharedPreferences("io.flutter.firebase.messaging.callback", 0).getLong("callback_handle", 0L) != 0L) {
                    List pendingIntents = FlutterFirebaseMessagingBackgroundService.A;
                    synchronized (pendingIntents) {
                        if (!((AtomicBoolean) FlutterFirebaseMessagingBackgroundService.B.u).get()) {
                            Log.i("FLTFireMsgService", "Service has not yet started, messages will be queued.");
                            pendingIntents.add(intent);
                            break l4;
                        }
                    }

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

            work.complete();
        }
    }

    private final void dispatchInvalidation(){
        Lock lock;
        Set set;
        lock = ((TableChangeTracker) target).database.closeLock.readLock();
        set = null;
        try {
            lock.lock();
            if (!((TableChangeTracker) target).ensureInitialized()){
                return;
            }
            else if (!((TableChangeTracker) target).pendingRefresh.compareAndSet(true,false)){
                return;
            }
            if (!(((SQLiteDatabase) ((TableChangeTracker) target).database.openHelper.getWritableDatabase().database).inTransaction())){
                RoomDatabaseCore c2 = ((TableChangeTracker) target).database;
                if (c2.writeAheadLoggingEnabled) {
                    SqliteDatabaseWrapper writableDatabase = c2.openHelper.getWritableDatabase();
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
            lock.unlock();
        }
        if (set != null && !set.isEmpty()){
            ObserverMap h1 ;
            h1 = ((TableChangeTracker) target).observerMap;
            synchronized (h1) {
                ObserverIterator iterator = (ObserverIterator) ((TableChangeTracker) target).observerMap.iterator();
                while (iterator.hasNext()) {
                    ((ObserverEntry) ((Map.Entry) iterator.next()).getValue()).notify(set);
                }
            }
        }
    }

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
        if (!set.isEmpty()) {
            ((TableChangeTracker) target).cleanupStatement.executeUpdateDelete();
        }
        return set;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Object value = ((ConfigParamsHolder) target).target;
                return;

            case 1:
                ConfigFetcher m = (ConfigFetcher) target;
                if (m.canMakeRequest()) {
                    ScheduleConfig backoff = m.metadata.getBackoffInfo();
                    if (new Date(m.clock.currentTimeMillis()).before(backoff.backoffEndTime)) {
                        m.scheduleRetry();
                    } else {
                        Task[] pending = new Task[1];
                        Task task1 = ((InstallationClient) m.installations).getToken(false);
                        Task task2 = ((InstallationClient) m.installations).getId();
                        Task t1 = Tasks.whenAllComplete(new Task[]{task1, task2});
                        Task t2 = t1.continueWithTask(
                                m.executor,
                                new FetchContinuation(m, task1, task2, 1)
                        );
                        pending[0] = t2;
                        Tasks.whenAllComplete(pending)
                                .continueWith(m.executor, new TaskCallback(5, m, t2));
                    }
                }
                return;

            case 2:
                ListScroller e1 = (ListScroller) target;
                if (e1.animating) {
                    if (e1.needsReset) {
                        e1.needsReset = false;
                        ScrollRamp a1 = e1.scroller;
                        a1.startTime = AnimationUtils.currentAnimationTimeMillis();
                        a1.stopTime = -1L;
                        a1.deltaTime = a1.startTime;
                        a1.stopValue = 0.5F;
                    }
                    if (e1.scroller.stopTime <= 0L || AnimationUtils.currentAnimationTimeMillis() <= e1.scroller.stopTime + e1.scroller.rampDownDuration) {
                        if (e1.shouldAnimate()) {
                            if (e1.needsCancel) {
                                e1.needsCancel = false;
                                long uptime = SystemClock.uptimeMillis();
                                MotionEvent cancelEvent = MotionEvent.obtain(uptime, uptime, 3, 0.0F, 0.0F, 0);
                                e1.target.onTouchEvent(cancelEvent);
                                cancelEvent.recycle();
                            }

                            ScrollRamp a2 = e1.scroller;
                            if (a2.deltaTime == 0L) {
                                throw new RuntimeException("Cannot compute scroll delta before calling start()");
                            }
                            long now = AnimationUtils.currentAnimationTimeMillis();
                            float rampValue = a2.getValueAt(now);
                            long elapsed = now - a2.deltaTime;
                            a2.deltaTime = now;
                            int delta = (int)((float)elapsed * (rampValue * 4.0F + -4.0F * rampValue * rampValue) * a2.deltaY);
                            e1.listView.scrollListBy(delta);
                            e1.target.postOnAnimation(this);
                        } else {
                            e1.animating = false;
                        }
                    } else {
                        e1.animating = false;
                    }
                }
                return;
            case 3:
                MediaCodec codec = ((EncoderSession) target).encoder.codec;
                if (codec != null) {
                    codec.signalEndOfInputStream();
                }
                return;

            case 4:
                try {
                    ((MediaTask) target).release();
                } catch (Exception ignored) {
                }
                return;

            case 5:
                ConstraintTrackingWorker worker = (ConstraintTrackingWorker) target;
                String delegatedWorkerName = worker.getInputData().b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                if (TextUtils.isEmpty(delegatedWorkerName)) {
                    o_2.d().c(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
                worker.x = worker.getWorkerFactory().a(worker.getApplicationContext(), delegatedWorkerName, worker.n);
                if (worker.x == null) {
                    o_2.d().b(ConstraintTrackingWorker.y, "No worker to delegate to.");
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
                WorkRecord workSpec = M0.l_2.getInstance(worker.getApplicationContext()).database.workSpecDao().getWorkSpec(worker.getId().toString());
                if (workSpec == null) {
                    ListenableWorker.Result.Failure failure = new ListenableWorker.Result.Failure();
                    worker.w.i(failure);
                    return;
                }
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
                    ObservableFuture future = worker.x.startWork();
                    future.addListener(new TaskRunnable(worker, false, future, 11), worker.getBackgroundExecutor());
                    return;
                }
                catch (Throwable t) {
                    String tag = ConstraintTrackingWorker.y;
                    o_2.d().b(tag, StringUtils.concat("Delegated worker ", delegatedWorkerName, " threw exception in startWork."), new Throwable[]{t});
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
                if (config.isActive()) {
                    config.setState(DatabaseStreamState.Initial, Status.OK);
                }
                return;

            case 8:
                Object object;
                synchronized (((LiveData) target).a) {
                    object = ((LiveData) target).f;
                    ((LiveData) target).f = LiveData.k;
                }
                ((LiveData) target).j(object);
                return;
            case 9:
                ViewPager pager = (ViewPager) target;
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
                SocketClient client = (SocketClient) target;
                Socket socket = null;
                try {
                    // Step 1 : Connect and send the request header and body
                    client.socket = new Socket(client.host, 80);
                    client.socket.setSoTimeout(client.timeout);
                    SdkLogger.sdk.getLogger().info("SocketManager", "Socket connect : " + client.host + " : " + 80);
                    client.output = client.socket.getOutputStream();
                    client.buffer = ByteBuffer.wrap(new byte[8]);
                    client.buffer.order(ByteOrder.BIG_ENDIAN);
                    client.buffer.put((byte) 2);
                    if (TextUtils.isEmpty(client.body)) {
                        client.buffer.put((byte) 1);
                    } else {
                        client.buffer.put((byte) 2);
                    }
                    client.buffer.putShort((short) MetricsHolder.SEQUENCE.getAndIncrement());
                    boolean writeNull = TextUtils.isEmpty(client.body);

                    int postDataLength = 0;
                    if (writeNull) {
                        client.buffer.putInt(postDataLength);
                        client.output.write(client.buffer.array());
                    } else {
                        byte[] bytes = client.body.getBytes();
                        postDataLength = bytes.length;
                        client.buffer.putInt(postDataLength);
                        client.output.write(client.buffer.array());
                        client.output.write(bytes);
                    }
                    client.output.flush();

                    SdkLogger.sdk.getLogger().debug("SocketManager", "Socket Request : header : " + Arrays.toString(client.buffer.array()) + " length : " + postDataLength);
                    // Step 2 : Read the response

                    InputStream inputStream = client.socket.getInputStream();
                    // All 8 header bytes, over as many reads as they take; an early end throws.
                    byte[] headerBytes = readBody(inputStream, 8);

                    client.buffer = ByteBuffer.wrap(headerBytes);
                    client.buffer.order(ByteOrder.BIG_ENDIAN);

                    int rspBodyLength = client.buffer.getInt(4);
                    boolean isRegistration = headerBytes[1] == 3;
                    boolean hasCustomData = headerBytes[1] == 2;
                    SdkLogger.sdk.getLogger().info("SocketManager", "Socket Response : header : " + Arrays.toString(headerBytes) + " length : " + rspBodyLength + " isGzip : " + isRegistration);

                    DataInputStream dataInputStream = new DataInputStream(client.socket.getInputStream());
                    byte[] bArr = readBody(dataInputStream, rspBodyLength);

                    // Also treat the body as gzip when it starts with the gzip magic number (0x1F8B)
                    if (!isRegistration && rspBodyLength > 2) {
                        int head = ((bArr[0] << 8) | (bArr[1] & 0xff));
                        if (head == 8075) {
                            isRegistration = true;
                        }
                    }

                    TcpCallback callback = client.callback;
                    String errMsg = "";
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
                            if (isRegistration) {
                                client.metrics.getClass();
                                data = MetricsHolder.decompress(bArr);
                            } else {
                                data = new String(bArr);
                            }

                            JSONObject json = TextUtils.isEmpty(data) ? null : new JSONObject(data);
                            SdkLogger.sdk.getLogger().info("SocketManager", "Socket Response length : " + rspBodyLength + " " + data.length());
                            TcpResponse response = new TcpResponse(22, false);
                            response.payload = json;
                            client.callback.onResponse(response);
                        } catch (Throwable parseError) {
                            errMsg = parseError.getMessage();
                            SdkLogger.sdk.getLogger().info("SocketManager", parseError.getMessage());
                            if (TextUtils.isEmpty(errMsg)) {
                                errMsg = "The JSON data is illegal";
                            }
                            client.fail(errMsg);
                        }
                        inputStream.close();
                    }
                } catch (Throwable error) {
                    String errMsg2 = error.getMessage();
                    if (error instanceof SocketTimeoutException) {
                        errMsg2 = "timeOut: " + error.getMessage();
                    }
                    SdkLogger.sdk.getLogger().debug("SocketManager", "Socket exception: " + errMsg2);
                    client.fail(errMsg2);
                } finally {
                    socket = client.socket;
                    if (!(socket == null || client.output == null) ) {
                        try {
                            socket.close();
                            client.buffer = null;
                            client.output.close();
                        } catch (IOException closeError) {
                            SdkLogger.sdk.getLogger().info("SocketManager", closeError.getMessage());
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
                if (sac.y) {
                    ((InputMethodManager)sac.getContext().getSystemService("input_method")).showSoftInput(sac, 0);
                    sac.y = false;
                }
                return;

            case 21:
                ActionMenuView menu = ((Toolbar) target).n;
                if (menu != null) {
                    MenuPresenter presenter = menu.L;
                    if (presenter != null) {
                        presenter.dismiss();
                    }
                }
                return;

            case 22:
                String oaidStr = OaidProvider.instance.getString("oaid");

                if (TextUtils.isEmpty(oaidStr)) {
                    Context context = (Context) target;
                    SdkLogger.sdk.getLogger().debug("TorleLiaSDK.OaidPluginUtil", "start get oaid from plugin!");
                    AppConfig sdkConfig = SdkLogger.sdk.getUserCounter();
                    long timeout = sdkConfig.oaidTimeoutSeconds;
                    if (timeout <= 0L) {
                        timeout = 3000L;
                    } else {
                        timeout *= 1000;
                    }

                    int retry = sdkConfig.oaidRetryCount;
                    if (retry <= 0) {
                        retry = 3;
                    }

                    // Each attempt waits longer than the previous one
                    for (int i = 1; i <= retry && !OaidLoader.loaded; i++) {
                        CountDownLatch latch = new CountDownLatch(1);
                        try {
                            OaidLoader.request(context, latch, i);
                            latch.await(i * timeout, TimeUnit.MILLISECONDS);
                        } catch (Throwable e) {
                            SdkLogger.sdk.getLogger().error(e);
                        }
                    }
                    return;
                }

                LogLevelHolder sdk = SdkLogger.sdk;
                sdk.getLogger().debug("TorleLiaSDK.DataCollationManager", "get oaid from deviceInfo!");
                AdInfo cache = sdk.getEventCache();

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
                ChannelRuntime sc = ((ServiceHolder) target).channel;

                sc.syncContext.drain();

                if (sc.idleTimerActive) {
                    sc.idleTimer.reschedule();
                }
                return;
            default:
                SubchannelHolder holder = (SubchannelHolder) target;
                SubchannelRuntime owner = holder.subchannel;
                Status shutdownStatus = ChannelRuntime.SHUTDOWN_STATUS;
                DelayedTask shutdownTask = new DelayedTask(owner, shutdownStatus, 0);
                owner.executor.execute(shutdownTask);
                return;
        }
    }
}
