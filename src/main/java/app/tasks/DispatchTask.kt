/*
 * Packages one deferred call as a Runnable: the constructors store a target, a payload and an int
 * mode, and run() casts target and payload to the types chosen by kind, then makes one call that
 * uses mode. The meaning of mode depends on kind: a stream position, an index action, a request
 * code, a scroll percentage or a plain argument. A mismatched type fails with ClassCastException
 * when the task runs, not when it is built.
 */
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
import android.app.Activity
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

    /**
     * No checks are made here; target and payload must already have the types that run() casts to
     * for this kind.
     */
    constructor(target: Any?, mode: Int, kind: Int, payload: Any?) {
        this.kind = kind
        this.target = target
        this.mode = mode
        this.payload = payload
    }

    /**
     * Kind 7 matches none of run's numbered branches, so a task built this way always takes the
     * else branch.
     */
    constructor(target: w1_2?, payload: Ba?, mode: Int) {
        kind = 7
        this.target = target
        this.payload = payload
        this.mode = mode
    }

    override fun run() {
        when (kind) {
            0 -> {
                val restStream = target as HttpResult
                // Read once so the format arguments are only built when debug logging is on.
                val logEnabled = Logger.isDebugEnabled()
                val message = payload as E1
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
                // Mode 1 goes to onFirstResponse and every other value, including 0, goes to
                // onNextResponse.
                if (mode == 1) {
                    listener.onFirstResponse(message)
                } else {
                    listener.onNextResponse(message)
                }
            }
            1 -> {
                val app = target as DatabaseContext
                val callback = payload as ResultCallback
                val firestore: FirebaseFirestore = FirestorePlugin.getFirestore(app)
                val clientLock = firestore.k
                clientLock.ensureClient()
                if (firestore.m == null) {
                    val settings = firestore.j
                    val cacheSettings = settings.cacheSettings
                    // With cache settings present, only a PersistentCacheSettings creates the
                    // holder; with none, the persistenceEnabled flag decides. Example: null cache
                    // settings and persistenceEnabled true create it, while a non-persistent cache
                    // setting does not.
                    if ((if (cacheSettings != null) cacheSettings is PersistentCacheSettings else settings.persistenceEnabled) ||
                        cacheSettings is PersistentCacheSettings
                    ) {
                        val holder = TcpResponse(14, false)
                        holder.value = clientLock
                        // Stored on the instance, so later tasks reuse this holder instead of
                        // creating another while m is non-null.
                        firestore.m = holder
                    }
                }
                val indexManager = firestore.m
                if (indexManager != null) {
                    // Mode is mapped through EnumOrdinals.kindOf: 0 enables the client, 1 disables
                    // it, 2 queues an operation, and any other result does nothing before the
                    // callback.
                    when (EnumOrdinals.kindOf(mode)) {
                        0 -> {
                            val lock = indexManager.value as IndexLock
                            // Each action holds the IndexLock, so ensureClient and the client call
                            // cannot interleave with another task using the same lock.
                            synchronized(lock) {
                                lock.ensureClient()
                                val client = lock.client
                                client.setEnabled(true)
                            }
                        }
                        1 -> {
                            val lock = indexManager.value as IndexLock
                            synchronized(lock) {
                                lock.ensureClient()
                                lock.client.setEnabled(false)
                            }
                        }
                        2 -> {
                            val lock = indexManager.value as IndexLock
                            synchronized(lock) {
                                lock.ensureClient()
                                val client = lock.client
                                client.verifyNotTerminated()
                                // The task is queued only after verifyNotTerminated, so the queue has a
                                // running consumer.
                                val task = ClientOperation(client, 3)
                                client.queue.enqueue(task)
                            }
                        }
                    }
                } else {
                    // Without a holder, the only effect is this debug log; the callback below
                    // still runs.
                    Log.d(
                        "FlutterFirestorePlugin",
                        "`PersistentCacheIndexManager` is not available."
                    )
                }
                // The callback receives null on every path, including when no index manager
                // exists, so it signals completion only.
                callback.onResult(null)
            }
            2 -> {
                val placer = target as MaxAdPlacer
                val items = payload as Collection<*>
                MaxAdPlacer.b(placer, mode, items)
            }
            3 -> {
                val registry: ActivityResultRegistry = target as ActivityRegistry
                // The payload is only a holder; its value is the result that gets dispatched.
                val result = (payload as TcpResponse).value
                // Mode is a request code; an unknown code is dropped without a result. With no
                // registered callback the result is kept as pending; otherwise it is delivered
                // only if the key was still awaiting a result, so at most once.
                registry.dispatchResult(mode, result)
            }
            4 -> {
                val registry: ActivityResultRegistry = target as ActivityRegistry
                // The androidx intent-sender contract's action and exception extra are used so
                // that contract can recognise the failure on the receiving side.
                val data = Intent()
                    .setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST")
                    .putExtra(
                        "androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION",
                        payload as IntentSender.SendIntentException
                    )
                // The send failure is reported as a canceled result carrying the exception.
                registry.dispatchResult(mode, Activity.RESULT_CANCELED, data)
            }
            5 -> {
                val holder = target as ReceiverHolder
                val data = payload as Serializable
                (holder.receiver as Receiver).onReceive(mode, data)
            }
            // Mode is the greatest scroll percentage reached, and the bundle is passed on
            // unchanged.
            6 -> {
                val callback = target as EngagementSignalsCallback
                val extras = payload as Bundle
                callback.onGreatestScrollPercentageIncreased(mode, extras)
            }
            else -> {
                // Reached by kind 7 and by any other kind outside 0 to 6; target must then be a
                // w1_2 and payload a Ba.
                val adData = payload as Ba
                w1_2.a(target as w1_2, adData, mode)
            }
        }
    }
}
