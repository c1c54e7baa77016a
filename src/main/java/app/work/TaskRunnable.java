package app.work;

import android.graphics.Typeface;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import androidx.work.impl.workers.ConstraintTrackingWorker;
import androidx.work.o_2;

import app.analytics.NetworkChangeListener;
import app.background.DelayedWorkRunner;
import app.billing.BillingResult;
import app.billing.BillingResults;
import app.billing.LogEvents;
import app.event.SdkStateHolder;
import app.concurrent.CompletionCallback;
import app.constraints.ConstraintWatcher;
import app.context.EmptyContext;
import app.coroutines.ExceptionHandlers;
import app.coroutines.Resumable;
import app.coroutines.ResumeSource;
import app.dispatch.LimitedRunner;
import app.events.ParamsCallback;
import app.executor.TaskQueue;
import app.fonts.TypefaceListener;
import app.format.ToStringBuilder;
import app.format.ValueHolder;
import app.imaging.ImageSaveHandler;
import app.imaging.ImageSaveOperation;
import app.pigeon.ProductListCallback;
import app.purchases.PurchaseCallbacks;
import app.scheduling.TaskDispatcher;
import app.signals.ResumeSignal;
import app.strings.ToStringHelpers;
import app.support.AppUtils;
import app.trackers.StateTracker;
import app.util.Holder;
import app.widget.TypefaceHolder;

import billingclient.PurchasesListener;

import c1.BillingClient;

import com.adjust.sdk.scheduler.AsyncTaskExecutor;
import com.adjust.sdk.scheduler.SingleThreadCachedScheduler;
import com.google.android.gms.internal.play_billing.zzai;
import com.google.android.gms.internal.play_billing.zzb;

import content.HttpBody;

import listenable.ObservableFuture;

import messages.BillingResultMessage;

import network.NetworkUtil;

import results.PendingReply;

import translation.Translator;

import text.StringUtils;

import workdata.WorkRecord;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * 按 kind 选择要执行的操作的通用 {@link Runnable}。
 */
public final class TaskRunnable implements Runnable {
  /**
   * kind picks the branch in run and toString; entity and oj hold that branch's arguments, cast
   * there.
   */
  public final int kind;
  public Object entity;
  public final Object oj;

  public TaskRunnable(int kind, Object res, Object type) {
    this.kind = kind;
    this.entity = res;
    this.oj = type;
  }

  /**
   * flag is ignored.
   */
  public TaskRunnable(Object target, boolean flag, Object value, int kind) {
    this.kind = kind;
    this.oj = target;
    this.entity = value;
  }

  /**
   * Always kind 20; body is ignored.
   */
  public TaskRunnable(BillingClient clientImpl, PurchaseCallbacks billingClientStateListener, HttpBody body) {
    this.kind = 20;
    this.entity = clientImpl;
    this.oj = billingClientStateListener;
  }

  @Override
  public void run() {
    switch (this.kind) {
      case 0: {
        TypefaceListener callback = (TypefaceListener)((TypefaceHolder)this.entity).listener;
        // A null listener means nothing is delivered.
        if (callback != null) {
          Typeface initialFaceToApply = (Typeface)this.oj;
          callback.onTypefaceReady(initialFaceToApply);
        }

        return;
      } case 1: {
        ValueConsumer consumer = (ValueConsumer)this.entity;
        consumer.accept(this.oj);
        return;
      }
      case 2:
        ((ImageSaveHandler)this.oj).result.success(((File)this.entity).getAbsolutePath());
        return;
      case 3:
        ((ImageSaveHandler)this.oj).result.error("INVALID", "Image could not be saved", (IOException)this.entity);
        return;
      case 4:
        ((ImageSaveOperation)this.oj).result.success(((File)this.entity).getAbsolutePath());
        return;
      case 5:
        ((ImageSaveOperation)this.oj).result.error("INVALID", "Image could not be saved", (IOException)this.entity);
        return;
      case 6: {
        Holder holder = (Holder)this.oj;
        ((ParamsCallback)holder.value).deliver((HashMap)this.entity);
        return;
      }
      case 7: {
        WorkRecord workSpec = (WorkRecord)this.entity;
        o_2.d().b(DelayedWorkRunner.TAG, StringUtils.concat("Scheduling work ", workSpec.id));
        WorkRecord[] specs = new WorkRecord[]{workSpec};
        DelayedWorkRunner runner = (DelayedWorkRunner)this.oj;
        runner.scheduler.schedule(specs);
        return;
      }
      case 8: {
        CompletionCallback listener = (CompletionCallback)this.oj;
        ObservableFuture future = (ObservableFuture)this.entity;

        Object value;
        try {
          // Failures reach the listener; ExecutionException passes on its cause, not the wrapper.
          value = AppUtils.getUninterruptibly(future);
        } catch (ExecutionException e) {
          Throwable cause = e.getCause();
          listener.onFailure(cause);
          return;
        } catch (RuntimeException | Error e) {
          listener.onFailure(e);
          return;
        }

        // Runs only when the future returned without an exception.
        listener.onSuccess(value);
        return;
      }
      case 9: {
        ArrayList listeners = (ArrayList)this.entity;
        Iterator iterator = listeners.iterator();

        while (iterator.hasNext()) {
          ConstraintWatcher listener = (ConstraintWatcher)iterator.next();
          // Every watcher receives the tracker's state as read at its own step.
          listener.currentValue = ((StateTracker)this.oj).currentState;
          listener.updateCallback(listener.callback, listener.currentValue);
        }
        return;
      }
      case 10: {
        TaskQueue lock = (TaskQueue)this.entity;
        try {
          ((Runnable)this.oj).run();
        } finally {
          // Runs even when the task throws, so the queue keeps moving.
          lock.scheduleNext();
        }

        return;
      }
      case 11:
        // Under the worker's lock; v set at this point means a new l_2 result is passed to w.i
        // instead of the future.
        synchronized(((ConstraintTrackingWorker)this.oj).u) {
          if (((ConstraintTrackingWorker)this.oj).v) {
            ConstraintTrackingWorker worker = (ConstraintTrackingWorker)this.oj;
            androidx.work.ListenableWorker.Result.Retry result = new androidx.work.ListenableWorker.Result.Retry();
            worker.w.i(result);
          } else {
            ((ConstraintTrackingWorker)this.oj).w.k((ObservableFuture)this.entity);
          }

          return;
        }
      case 12: {
        NetworkCapabilities networkCapabilities = (NetworkCapabilities)this.entity;
        NetworkChangeListener listener = (NetworkChangeListener)this.oj;
        int origin = listener.networkType;

        try {
          // Stays 1 when there is neither transport 1 nor transport 0; in that case nothing is
          // stored.
          int networkType = 1;
          // Transport 1 stores 9 but leaves listener.networkType unchanged.
          if (networkCapabilities.hasTransport(1)) {
            NetworkUtil.resetNetworkType(9, "_network_type");
          } else if (networkCapabilities.hasTransport(0)) {
            TelephonyManager telephonyManager = (TelephonyManager)SdkStateHolder.sdk.context.getSystemService("phone");
            int type = telephonyManager.getNetworkType();
            switch (type) {
              // Telephony type 0 keeps networkType at 1.
              case 0:
                break;
              case 1:
              case 2:
              case 4:
              case 7:
              case 11:
              case 16:
                networkType = 2;
                break;
              case 3:
              case 5:
              case 6:
              case 8:
              case 9:
              case 10:
              case 12:
              case 14:
              case 15:
              case 17:
                networkType = 3;
                break;
              case 13:
                networkType = 4;
                break;
              case 18:
                networkType = 6;
                break;
              case 20:
                networkType = 5;
                break;
              // Any unlisted telephony type stores -1.
              default:
                networkType = -1;
                break;
            }

            NetworkUtil.resetNetworkType(networkType, "_network_type");
            listener.networkType = networkType;
          }
        } catch (Exception e) {
          // Any failure is logged and the previous networkType stays.
          SdkStateHolder.sdk.getLogger().error("TorleLiaSDK.SENetworkChangeListener", e.toString());
        }

        return;
      }
      case 13: {
        Resumable continuation = (Resumable)this.oj;
        continuation.resumeFrom((ResumeSource)this.entity);
        return;
      }
      case 14: {
        b0.a_2 loader = (b0.a_2)this.oj;
        Object data = this.entity;
        // Cancellation goes to onCancelled instead of onLoadComplete; status becomes 3 either way.
        if (loader.v.get()) {
          loader.y.dispatchOnCancelled(loader, data);
        } else {
          loader.y.dispatchOnLoadComplete(loader, data);
        }

        loader.status = 3;
        return;
      }
      case 15: {
        Holder holder = (Holder)this.oj;
        ((AsyncTaskExecutor)holder.extra).onPostExecute(this.entity);
        return;
      }
      case 16: {
        ((SingleThreadCachedScheduler)this.oj).tryExecuteRunnable((Runnable)this.entity);

        Runnable runnable;
        // Drains the queue one task per loop; the lock is held only while taking a task.
        while(true) {
          List queue;
          dequeued: {
            queue = ((SingleThreadCachedScheduler)this.oj).queue;
            synchronized(queue) {
              // Teardown stops the drain at once and leaves isThreadProcessing as it is.
              if (((SingleThreadCachedScheduler)this.oj).isTeardown) {
                return;
              }

              if (!((SingleThreadCachedScheduler)this.oj).queue.isEmpty()) {
                runnable = ((SingleThreadCachedScheduler)this.oj).queue.get(0);
                ((SingleThreadCachedScheduler)this.oj).queue.remove(0);
                break dequeued;
              }

              ((SingleThreadCachedScheduler)this.oj).isThreadProcessing = false;
              return;
            }
          }

          ((SingleThreadCachedScheduler)this.oj).tryExecuteRunnable(runnable);
        }
      }
      case 17: {
        Resumable continuation = (Resumable)this.entity;
        continuation.resumeWithSignal((ResumeSignal)this.oj);
        return;
      }
      case 18: {
        // Cases 18 to 28 (except 23 and 27) log a timeout with code 24 and a per-call number, then
        // give the caller the timeout result.
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 9, result));
        zzai emptyList = zzai.zzk();
        PurchasesListener listener = (PurchasesListener)this.oj;
        listener.onPurchasesResult(result, emptyList);
        return;
      }
      case 19: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 14, result));
        ((PurchaseCallbacks)this.oj).deliverResult(result);
        return;
      }
      case 20: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 4, result));
        PurchaseCallbacks params = (PurchaseCallbacks)this.oj;
        BillingResultMessage response = Translator.toBillingResultMessage(result);
        ((PendingReply)params.reply).success(response);
        return;
      }
      case 21: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 11, result));
        ((PurchaseCallbacks)this.oj).deliverResultWithData(result, null);
        return;
      }
      case 22: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 7, result));
        ArrayList productDetails = new ArrayList();
        ProductListCallback listener = (ProductListCallback)this.oj;
        listener.onListResult(result, productDetails);
        return;
      }
      case 23: {
        BillingClient clientImpl = (BillingClient)this.entity;
        BillingResult result = (BillingResult)this.oj;
        // Without a listener the update is dropped and only logged.
        if ((PurchasesListener)clientImpl.d.v != null) {
          ((PurchasesListener)clientImpl.d.v).onPurchasesResult(result, null);
        } else {
          zzb.zzl("BillingClient", "No valid listener is set in BroadcastManager");
        }

        return;
      }
      case 24: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 16, result));
        PurchaseCallbacks listener = (PurchaseCallbacks)this.oj;
        BillingResultMessage response = Translator.toBillingResultMessage(result);
        ((PendingReply)listener.reply).success(response);
        return;
      }
      case 25: {
        BillingClient clientImpl = (BillingClient)this.entity;
        BillingResult result = BillingResults.TIMEOUT;
        clientImpl.f.q0(LogEvents.create(24, 3, result));
        ((PurchaseCallbacks)this.oj).completeWithResult(result);
        return;
      }
      case 26: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 13, result));
        ((PurchaseCallbacks)this.oj).deliverResult(result);
        return;
      }
      case 27: {
        Future<?> futureT = (Future)this.entity;
        // Only a still-running future is cancelled and the listener run; a done or cancelled one
        // is left as is.
        if (!futureT.isDone() && !futureT.isCancelled()) {
          futureT.cancel(true);
          zzb.zzl("BillingClient", "Async task is taking too long, cancel it!");
          Runnable listener = (Runnable)this.oj;
          if (listener != null) {
            listener.run();
          }
        }
        return;
      }
      case 28: {
        BillingResult result = BillingResults.TIMEOUT;
        ((BillingClient)this.entity).f.q0(LogEvents.create(24, 15, result));
        ((PurchaseCallbacks)this.oj).finishWithResult(result);
        return;
      }
      default: {
        // Runs up to 16 tasks in a row, taking each next one from the LimitedRunner.
        int i = 0;

        LimitedRunner eventHandler;
        Runnable next;
        do {
          try {
            ((Runnable)this.entity).run();
          } catch (Throwable error) {
            // A throwing task is passed to the handler and does not end the loop.
            ExceptionHandlers.handle(EmptyContext.INSTANCE, error);
          }

          eventHandler = (LimitedRunner)this.oj;
          next = eventHandler.nextTask();
          // No more work ends the loop with no re-dispatch.
          if (next == null) {
            return;
          }

          this.entity = next;
          ++i;
        } while(i < 16);

        // 连续执行 16 个任务后，把剩余工作重新交给调度器
        TaskDispatcher parent = eventHandler.dispatcher;
        // Passes this runnable back, with entity set to the next task, to run again later.
        parent.dispatch(eventHandler, this);
      }
    }
  }

  @Override
  public String toString() {
    switch (this.kind) {
      case 8:
        // Kind 8 appends the callback to the string; other kinds use the default.
        ToStringBuilder stringHelper = ToStringHelpers.of(this);
        ValueHolder entry = new ValueHolder(8);
        ((ValueHolder)stringHelper.tail).next = entry;
        stringHelper.tail = entry;
        entry.value = (CompletionCallback)this.oj;
        return stringHelper.toString();
      default:
        return super.toString();
    }
  }

}
