package app.tasks

import http.HttpResult
import logging.Logger
import Z6.DatabaseContext
import Z6.FirestorePlugin
import results.ResultCallback
import app.model.IndexLock
import settings.PersistentCacheSettings
import app.handlers.TcpResponse
import enums.EnumOrdinals
import database.ClientOperation
import androidx.activity.result.ActivityResultRegistry
import d.ActivityRegistry
import receivers.ReceiverHolder
import receivers.Receiver
import androidx.browser.customtabs.EngagementSignalsCallback
import android.content.Intent
import android.content.IntentSender
import android.os.Bundle
import android.util.Log
import com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer
import com.google.firebase.firestore.FirebaseFirestore
import com.google.protobuf.E1
import com.inmobi.media.Ba
import com.inmobi.media.w1_2
import java.io.Serializable

class DispatchTask : Runnable {
    // Selects which deferred action run() performs.
    @JvmField
    val kind: Int
    @JvmField
    val target: Any?
    @JvmField
    val payload: Any?
    @JvmField
    val mode: Int

    constructor(target: Any?, mode: Int, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.mode = mode
        this.payload = payload
    }

    constructor(target: w1_2?, payload: Ba?, mode: Int) {
        kind = 7
        this.target = target
        this.payload = payload
        this.mode = mode
    }

    override fun run() {
        val t = target
        val pl = payload
        // The value of kind fixes the expected types of target and payload; a mismatch throws
        // ClassCastException.
        when (kind) {
            0 -> {
                val restStream = t as HttpResult
                val logEnabled = Logger.isDebugEnabled()
                val mode = this.mode
                val message = pl as E1
                val listener = restStream.listener as StreamListener
                if (logEnabled) {
                    Logger.log(
                        1,
                        listener.javaClass.simpleName,
                        "(%x) Stream received (%s): %s",
                        System.identityHashCode(listener),
                        mode,
                        message
                    )
                }
                // Mode 1 marks the first response of a stream; any other mode is a follow-up
                // message.
                if (mode == 1) {
                    listener.onFirstResponse(message)
                } else {
                    listener.onNextResponse(message)
                }
            }
            1 -> {
                val fm = (t as DatabaseContext)
                val callback = pl as ResultCallback
                val firestore: FirebaseFirestore = FirestorePlugin.getFirestore(fm)
                val localIndexTask = firestore.k
                localIndexTask.ensureClient()
                // The index manager holder is created once and cached on the instance.
                if (firestore.m == null) {
                    val settings = firestore.j
                    val cacheSettings = settings.cacheSettings
                    // Explicit cache settings win; persistenceEnabled is consulted only when none
                    // are set.
                    if ((if (cacheSettings != null) cacheSettings is PersistentCacheSettings else settings.persistenceEnabled) ||
                        cacheSettings is PersistentCacheSettings
                    ) {
                        val holder = TcpResponse(14, false)
                        holder.value = localIndexTask
                        firestore.m = holder
                    }
                }
                // Null here means persistence is not in use, so only a debug log is written.
                val result1 = firestore.m
                if (result1 != null) {
                    when (EnumOrdinals.kindOf(mode)) {
                        0 -> {
                            val pm1 = result1.value as IndexLock
                            // Locking the shared lock serializes index changes with other users of
                            // the same manager.
                            synchronized(pm1) {
                                pm1.ensureClient()
                                val mgr1 = pm1.client
                                mgr1.setEnabled(true)
                            }
                        }
                        1 -> {
                            val pm = result1.value as IndexLock
                            synchronized(pm) {
                                pm.ensureClient()
                                pm.client.setEnabled(false)
                            }
                        }
                        2 -> {
                            val pm2 = result1.value as IndexLock
                            synchronized(pm2) {
                                pm2.ensureClient()
                                val manager = pm2.client
                                manager.verifyNotTerminated()
                                // The task is queued only after verifyNotTerminated, so the queue has a
                                // running consumer.
                                val task = ClientOperation(manager, 3)
                                manager.queue.enqueue(task)
                            }
                        }
                    }
                } else {
                    Log.d(
                        "FlutterFirestorePlugin",
                        "`PersistentCacheIndexManager` is not available."
                    )
                }
                // The callback completes in every branch, including when no manager exists.
                callback.onResult(null)
            }
            2 -> {
                val ctx = t as MaxAdPlacer
                val stackTrace = pl as Collection<*>
                MaxAdPlacer.b(ctx, mode, stackTrace)
            }
            3 -> {
                val this1: ActivityResultRegistry = t as ActivityRegistry
                val key = (pl as TcpResponse).value
                // Mode is a request code; an unknown code is dropped without a result. With no
                // registered callback the result is kept as pending; otherwise it is delivered
                // only if the key was still awaiting a result, so at most once.
                this1.dispatchResult(mode, key)
            }
            4 -> {
                val code: ActivityResultRegistry = t as ActivityRegistry
                val data = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        pl as IntentSender.SendIntentException
                    )
                // Result code 0 reports the send failure as a canceled result carrying the
                // exception.
                code.dispatchResult(mode, 0, data)
            }
            5 -> {
                val holder = t as ReceiverHolder
                val data = pl as Serializable
                (holder.receiver as Receiver).onReceive(mode, data)
            }
            6 -> {
                val pStr = t as EngagementSignalsCallback
                val seed = pl as Bundle
                pStr.onGreatestScrollPercentageIncreased(mode, seed)
            }
            else -> {
                val adData = pl as Ba
                w1_2.a(target as w1_2, adData, mode)
            }
        }
    }
}
