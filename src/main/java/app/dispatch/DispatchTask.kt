/*
 * Runs one deferred action per instance, chosen by an integer opcode, so one Runnable type carries
 * many different jobs to whatever executes it. Each branch treats the untyped target and payload
 * as the concrete types that opcode expects, then calls into app-event logging, report upload, the
 * Firestore client and local store, remote stream handling, or plugin and registration code.
 * Several branches sit behind a CrashShield check: when the class is flagged, the action is
 * skipped, and otherwise a Throwable is reported against that class instead of escaping run().
 * Branches that hold a TaskCompletionSource or reply callback finish it with a result on success
 * and with the error on failure.
 */
package app.dispatch

import android.net.ConnectivityManager
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.EditText
import appcore.CoreApp
import auth.User
import bridge.PluginState
import pigeon.bridge.ResultCallback
import callbacks.Callback
import chain.Forwarder
import checks.Assert
import collections.CollectionHelpers
import com.facebook.appevents.e_2
import com.facebook.appevents.g_2
import com.facebook.appevents.i_2
import com.facebook.appevents.k_2
import com.facebook.internal.F_2
import com.facebook.o_2
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.firestore.FirebaseFirestore
import com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd
import com.ironsource.mediationsdk.logger.IronSourceError
import enums.EnumOrdinals
import connectivity.DefaultNetworkCallback
import firestorecore.FirestoreClient
import core.ListenerAdapter
import delivery.DeliveryRuntime
import text.TextCharsets
import gateway.EventForwarder
import gateway.EventKind
import gateway.EventRelay
import history.ViewHistory
import indexing.EventLogging
import indexing.IndexingTask
import indexing.ViewIndexer
import input.InputTracker
import installs.Registration
import installs.Registrations
import java.nio.charset.StandardCharsets
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.HashSet
import java.util.Locale
import java.util.Timer
import java.util.concurrent.CountDownLatch
import app.util.ListUtils
import local.LocalStore
import local.PersistenceFiles
import local.StartTask
import local.StoreTask
import logging.Logger
import model.DocumentKey
import mutation.Mutation
import mutation.MutationBatch
import network.ConnectivityMonitor
import plugins.PluginHandler
import priority.Urgency
import firestorebundle.BundleMetadata
import remote.HeaderPolicy
import remote.NetworkReceiver
import remote.Reachability
import remote.RemoteStore
import remote.Stream
import remote.StreamState
import firestore.builders.ErrorReporter
import reports.ReportSender
import results.ResultHandler
import rpc.HeaderKey
import rpc.Headers
import rpc.Status
import app.crash.CrashShield
import sending.ReportTransport
import store.Snapshot
import firestoreapi.ErrorCode
import firestoreapi.FirestoreError
import store.Subscription
import streams.StreamObserver
import uploads.Batcher

/**
 * Runnable that performs one of several deferred actions, chosen by [opcode],
 * on [target] with [payload] as its argument.
 */
class DispatchTask(
    val opcode: Int,
    val target: Any?,
    val payload: Any?
) : Runnable {

    /**
     * Each branch casts target and payload to fixed types, so a task built with mismatched
     * arguments fails with ClassCastException when it runs, not when it is constructed. Any opcode
     * outside 0 to 28, including negative values, falls through to the registration branch at the
     * end.
     */
    override fun run() {
        when (opcode) {
            0 -> {
                // Delivery holds a pair, and its first and second values become the two arguments
                // of receive.
                val receiver = target as Receiver
                val params = payload as Delivery
                receiver.receive(params.first, params.second)
            }
            1 -> {
                val actual = target as LevelPlayNativeAd
                val error = payload as IronSourceError
                // Passes the ad and its load error to the static handler on LevelPlayNativeAd.
                LevelPlayNativeAd.e(actual, error)
            }
            2 -> {
                val sender = target as ReportSender
                // An Exception while building the transport context or starting the upload is
                // swallowed, so control still reaches the latch below.
                try {
                    val transport: ReportTransport = sender.transport
                    val urgency = Urgency.HIGHEST
                    val settings = transport.context.withPriority(urgency)
                    // The transport's context is given Urgency.HIGHEST, then passed to the
                    // runtime's uploader together with the constant 1.
                    DeliveryRuntime.getInstance().uploader.upload(settings, 1)
                } catch (ignored: Exception) {
                }
                // Counting down after the upload attempt releases a thread waiting on this latch,
                // whether the upload succeeded or threw an Exception.
                val latch = payload as CountDownLatch
                latch.countDown()
            }
            3 -> {
                // Forwards the payload unchanged to the next link in the chain.
                val next = (target as Forwarder).next
                next.accept(payload)
            }
            4 -> {
                val view = target as View
                val tracker = payload as InputTracker
                if (!CrashShield.isIgnored(InputTracker::class.java)) {
                    try {
                        // Only EditText views are tracked. Other views are silently ignored.
                        if (view is EditText) {
                            tracker.track(view)
                        }
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(InputTracker::class.java, e)
                    }
                }
            }
            5 -> {
                val pathSegments = payload as List<*>
                val excludedCodes = ViewHistory.excludedCodes
                // Path segments are recorded only when the code is absent from excludedCodes and
                // present in trackedCodes.
                val code = target as Int?
                if (!CollectionHelpers.contains(excludedCodes, code) &&
                    CollectionHelpers.contains(ViewHistory.trackedCodes, code)
                ) {
                    // Starting from zero, the first five qualifying calls add segments and raise
                    // the counter to 5. The sixth call clears the history and resets the counter
                    // instead of adding, so at most five batches accumulate.
                    if (ViewHistory.repeatCount >= 5) {
                        ViewHistory.history().clear()
                        ViewHistory.repeatCount = 0
                    } else {
                        (ViewHistory.history() as MutableList<Any?>).addAll(0, pathSegments)
                        ViewHistory.repeatCount++
                    }
                }
            }
            6 -> {
                val eventName = target as String
                val parameters = payload as Bundle
                if (!CrashShield.isIgnored(EventLogging::class.java)) {
                    try {
                        val context = o_2.a()
                        k_2(context, null).e(parameters, eventName)
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(EventLogging::class.java, e)
                    }
                }
            }
            7 -> {
                val indexer = target as ViewIndexer
                val job = payload as IndexingTask
                // The inner catch logs ordinary Exceptions under the indexer's tag. Only other
                // Throwables reach the outer handler and CrashShield.
                if (!CrashShield.isIgnored(ViewIndexer::class.java)) {
                    try {
                        try {
                            // Cancelling the old timer first leaves one indexing schedule per
                            // indexer. Clearing previousDigest makes the next digest comparison in
                            // opcode 8 treat any content as new.
                            indexer.indexingTimer?.cancel()
                            indexer.previousDigest = null
                            val timer = Timer()
                            // The job runs at once and then every 1000 ms on the timer's own
                            // background thread, until that timer is cancelled.
                            timer.scheduleAtFixedRate(job, 0L, 1000L)
                            indexer.indexingTimer = timer
                        } catch (e: Exception) {
                            Log.e(ViewIndexer.TAG, "Error scheduling indexing job", e)
                        }
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(ViewIndexer::class.java, th)
                    }
                }
            }
            8 -> {
                val eventName = target as String
                val indexer = payload as ViewIndexer
                if (!CrashShield.isIgnored(ViewIndexer::class.java)) {
                    try {
                        val bytes = eventName.toByteArray(TextCharsets.DEFAULT)
                        val digest = F_2.w("MD5", bytes)
                        val token = i_2.h()
                        // A null digest always triggers a send, and a digest equal to
                        // previousDigest suppresses it. Example: once opcode 7 has set
                        // previousDigest to null, the next non-null digest differs from it and is
                        // sent.
                        if (digest == null || digest != indexer.previousDigest) {
                            indexer.sendToServer(g_2.g(eventName, token, o_2.b()), digest)
                        }
                    } catch (th: Throwable) {
                        CrashShield.reportCrash(ViewIndexer::class.java, th)
                    }
                }
            }
            9 -> {
                val batcher = target as Batcher
                val callback = payload as Callback
                if (!CrashShield.isIgnored(Batcher::class.java)) {
                    try {
                        // Flushes a copy of the pending list, so later changes to batcher.pending
                        // do not alter the list handed to flush.
                        batcher.flush(ArrayList(batcher.pending), callback)
                    } catch (e: Throwable) {
                        CrashShield.reportCrash(Batcher::class.java, e)
                    }
                }
            }
            10 -> {
                val completionSource = payload as TaskCompletionSource<Void>
                val firestore = target as FirebaseFirestore
                try {
                    PersistenceFiles.delete(firestore.b, firestore.c, firestore.d)
                    // The result is set only after the files are deleted. A FirestoreError fails
                    // the task instead of being thrown.
                    completionSource.setResult(null)
                } catch (e: FirestoreError) {
                    // Only FirestoreError becomes a task failure here. Other exception types
                    // propagate out of run().
                    completionSource.setException(e)
                }
            }
            11 -> {
                // The snapshot goes to the handler held by the subscription's source, which this
                // line casts to ResultHandler.
                val handler = (target as Subscription).source.handler as ResultHandler
                val snapshot = payload as Snapshot
                handler.onResult(snapshot)
            }
            12 -> {
                val applicationId = target as String
                val event = payload as e_2
                if (!CrashShield.isIgnored(EventRelay::class.java)) {
                    try {
                        // send takes a list of events, so the single event is wrapped in a
                        // one-element list.
                        val events = ListUtils.singleton(event)
                        // The guards are nested. A failure inside send is reported against
                        // EventForwarder and never reaches the outer catch. The outer catch
                        // reports against EventRelay only failures in building the list or in the
                        // inner guard check.
                        if (!CrashShield.isIgnored(EventForwarder::class.java)) {
                            try {
                                EventForwarder.INSTANCE.send(EventKind.CUSTOM_APP_EVENTS, applicationId, events)
                            } catch (innerThrowable: Throwable) {
                                CrashShield.reportCrash(EventForwarder::class.java, innerThrowable)
                            }
                        }
                    } catch (outerThrowable: Throwable) {
                        CrashShield.reportCrash(EventRelay::class.java, outerThrowable)
                    }
                }
            }
            13 -> {
                val syncEngine = (target as FirestoreClient)
                    .syncEngine
                // The warning is only logged. The waiter is still queued below and stays pending
                // while the network is off.
                if (!syncEngine.remoteStore.networkEnabled) {
                    Logger.log(
                        1,
                        "G",
                        "The network is disabled. The task returned by 'awaitPendingWrites()' will " +
                                "not complete until the network is enabled."
                    )
                }
                // A last batch id of -1 is treated as no pending writes, so the task completes at
                // once. Otherwise the waiter is filed under the highest batch id.
                val largestPendingBatchId = syncEngine.localStore.mutationQueue.lastBatchId()
                val source = payload as TaskCompletionSource<Void>
                if (largestPendingBatchId == -1) {
                    source.setResult(null)
                } else {
                    val pendingWrites =
                        syncEngine.pendingWriteCallbacks
                    // Lists are created lazily per batch id. Example: two calls made while 7 is
                    // the newest id both append their sources to the one list under key 7.
                    if (!pendingWrites.containsKey(largestPendingBatchId)) {
                        pendingWrites[largestPendingBatchId] = ArrayList()
                    }
                    pendingWrites[largestPendingBatchId]!!.add(source)
                }
            }
            14 -> {
                val client = target as FirestoreClient
                // A credential change must arrive after the sync engine exists, or this assertion
                // fails.
                Assert.hardAssert(client.syncEngine != null, "SyncEngine not yet initialized")
                val user = payload as User
                Logger.log(1, "FirestoreClient", "Credential changed. Current user: %s", user.uid)
                val syncEngine = client.syncEngine
                // Equality decides whether local data is switched. The new user object is stored
                // either way, and the stream restart below runs even when the user is unchanged.
                val sameUser = syncEngine.currentUser == user
                syncEngine.currentUser = user
                if (!sameUser) {
                    val pendingWrites =
                        syncEngine.pendingWriteCallbacks
                    // Every outstanding pending-writes task fails with CANCELLED before the map is
                    // cleared, so no waiter from the previous user stays queued.
                    for (entry in pendingWrites.entries) {
                        for (source in entry.value) {
                            source.setException(
                                FirestoreError(
                                    "'waitForPendingWrites' task is cancelled due to User change.",
                                    ErrorCode.CANCELLED
                                )
                            )
                        }
                    }
                    pendingWrites.clear()

                    val localStore = syncEngine.localStore
                    // Batches are read before switchUser and again after both start transactions,
                    // so the writes queued for the old user and for the new user are both known.
                    val previousBatches = localStore.mutationQueue.allBatches()
                    localStore.switchUser(user)
                    val startIndexManager = StartTask(localStore, 0)
                    val persistence = localStore.persistence
                    persistence.runTransaction("Start IndexManager", startIndexManager)
                    // Both start transactions run before currentBatches is read, so the second
                    // read reflects the restarted mutation queue.
                    persistence.runTransaction("Start MutationQueue", StartTask(localStore, 1))
                    val currentBatches = localStore.mutationQueue.allBatches()
                    // Collect the keys touched by the batches of both the old and the new user.
                    var keys = DocumentKey.EMPTY_KEY_SET
                    for (batches in Arrays.asList(previousBatches, currentBatches)) {
                        for (batch in batches as List<*>) {
                            for (mutation in (batch as MutationBatch).mutations as List<Mutation>) {
                                // The key set is immutable, so insert returns a new set that must
                                // be reassigned. A key touched by batches of both users appears
                                // once.
                                keys = keys.insert(mutation.key)
                            }
                        }
                    }
                    // Documents for the collected keys are read from the local store's document
                    // views and emitted, with null as the second argument.
                    syncEngine.emitNewSnapsAndNotifyLocalStore(localStore.documentViews.documentsFor(keys), null)
                }
                val remoteStore = syncEngine.remoteStore
                if (remoteStore.networkEnabled) {
                    Logger.log(1, "RemoteStore", "Restarting streams for new credential.")
                    // The flag is cleared before the streams stop. The online state is set to 1,
                    // both backoffs are reset, and then the streams start again.
                    remoteStore.networkEnabled = false
                    remoteStore.stopStreams()
                    remoteStore.onlineState.setState(1)
                    remoteStore.writeStream.resetBackoff()
                    remoteStore.watchStream.resetBackoff()
                    remoteStore.startStreams()
                }
            }
            15 -> {
                val client = target as FirestoreClient
                val indexes = payload as ArrayList<*>
                val localStore = client.localStore
                // Index configuration runs inside a named persistence transaction. StoreTask
                // receives the store, the index list and the constant 1.
                localStore.persistence.runTransaction("Configure indexes", StoreTask(localStore, indexes, 1))
            }
            // Inverse of opcode 17. The removed listener gets no callback.
            16 -> {
                (target as FirestoreClient)
                    .eventManager
                    .snapshotListeners
                    .remove(payload as ListenerAdapter)
            }
            17 -> {
                val set = (target as FirestoreClient).eventManager.snapshotListeners
                val listener = payload as ListenerAdapter
                // The listener is added before the immediate onEvent(null, null) call, so it is
                // already registered when it receives that first callback.
                set.add(listener)
                listener.onEvent(null, null)
            }
            18 -> {
                val recordCache = (target as LocalStore).recordCache
                recordCache.put(payload as BundleMetadata)
            }
            19 -> {
                val mutationQueue = (target as LocalStore).mutationQueue
                // Replaces the mutation queue's stream token with the payload.
                mutationQueue.setStreamToken(payload as com.google.protobuf.p_2)
            }
            20 -> {
                val source = payload as TaskCompletionSource<Void>
                val state = target as PluginState
                try {
                    // Instance state is reset before the shared static cache is cleared. An
                    // Exception in either step fails the task instead of escaping run().
                    state.reset()
                    PluginState.cache.clear()
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            21 -> {
                val appName = target as String
                val source = payload as TaskCompletionSource<Void>
                try {
                    val app = CoreApp.getInstance(appName)
                    try {
                        // An IllegalStateException from delete is ignored, so the task still
                        // succeeds. Any other Exception in this block fails it.
                        app.delete()
                    } catch (ignored: IllegalStateException) {
                    }
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            22 -> {
                val source = payload as TaskCompletionSource<Void>
                val handler = target as PluginHandler
                try {
                    // An Exception during shutdown fails the task. Otherwise the task completes
                    // with null.
                    handler.shutdown()
                    source.setResult(null)
                } catch (e: Exception) {
                    source.setException(e)
                }
            }
            23 -> {
                val handler = target as ResultHandler
                // The payload list is passed to the handler as it stands.
                handler.onResults(payload as ArrayList<*>)
            }
            24 -> {
                val observer = target as StreamObserver

                // Headers are parsed only when debug logging is on, so this branch does nothing
                // otherwise.
                if (Logger.isDebugEnabled()) {
                    val headerMap = HashMap<String, String?>()
                    val headers = payload as Headers
                    val names: Set<String>
                    if (headers.size == 0) {
                        // With zero headers, the shared empty set is used and nothing is
                        // allocated.
                        names = Collections.EMPTY_SET as Set<String>
                    } else {
                        val nameSet = HashSet<String>(headers.size)
                        for (i in 0 until headers.size) {
                            // Each byte becomes one char (high byte 0).
                            nameSet.add(String(headers.nameAt(i), StandardCharsets.ISO_8859_1))
                        }
                        // Duplicate names collapse in the set, so each name is looked up only
                        // once.
                        names = Collections.unmodifiableSet(nameSet)
                    }

                    for (key in names) {
                        if (HeaderPolicy.loggedHeaders.contains(key.lowercase(Locale.ENGLISH))) {
                            headerMap[key] = headers.get(HeaderKey(key, Headers.ASCII_MARSHALLER)) as String?
                        }
                    }

                    // Nothing is logged when no listed header was present.
                    if (!headerMap.isEmpty()) {
                        val stream = observer.stream
                        logHeaders(stream, headerMap)
                    }
                }
            }
            25 -> {
                val observer = target as StreamObserver
                val status = payload as Status
                // An OK close is logged at level 1. Any other status is logged at level 2 together
                // with the status.
                val isOk = status.isOk()
                val stream = observer.stream
                if (isOk) {
                    Logger.log(
                        1,
                        stream.javaClass.simpleName,
                        "(%x) Stream closed.",
                        System.identityHashCode(stream)
                    )
                } else {
                    Logger.log(
                        2,
                        stream.javaClass.simpleName,
                        "(%x) Stream closed with status: %s.",
                        System.identityHashCode(stream),
                        status
                    )
                }
                // The stream must already have started. It is then closed in the Error state even
                // when the status is OK.
                Assert.hardAssert(stream.isStarted(), "Can't handle server close on non-started stream!")
                stream.close(StreamState.Error, status)
            }
            // Unregisters the given network callback from the monitor's ConnectivityManager.
            // Opcode 27 unregisters a broadcast receiver instead.
            26 -> {
                ((target as ConnectivityMonitor).connectivityManager as ConnectivityManager)
                    .unregisterNetworkCallback(payload as DefaultNetworkCallback)
            }
            // Unregisters the broadcast receiver from the monitor's context.
            27 -> {
                (target as ConnectivityMonitor).context
                    .unregisterReceiver(payload as NetworkReceiver)
            }
            28 -> {
                val remoteStore = target as RemoteStore
                val reachability = payload as Reachability
                val isReachable = reachability == Reachability.REACHABLE
                val onlineState = remoteStore.onlineState
                // Restart is skipped for the pairs REACHABLE with state ordinal 2 and UNREACHABLE
                // with ordinal 3, and whenever the network is disabled. Example: REACHABLE while
                // the ordinal is 3 passes the first two checks, so the streams restart if the
                // network is enabled.
                if ((!isReachable || !EnumOrdinals.equal(onlineState.state, 2)) &&
                    (reachability != Reachability.UNREACHABLE || !EnumOrdinals.equal(onlineState.state, 3)) &&
                    remoteStore.networkEnabled
                ) {
                    Logger.log(
                        1,
                        "RemoteStore",
                        "Restarting streams for network reachability change."
                    )
                    // Same restart sequence as at the end of opcode 14.
                    remoteStore.networkEnabled = false
                    remoteStore.stopStreams()
                    onlineState.setState(1)
                    remoteStore.writeStream.resetBackoff()
                    remoteStore.watchStream.resetBackoff()
                    remoteStore.startStreams()
                }
            }
            else -> {
                val registration = target as Registration
                val reply = payload as ResultCallback
                try {
                    // Tasks.await blocks the running thread until start() finishes. It throws if
                    // the task fails or the wait is interrupted, and that error goes to reply
                    // through ErrorReporter instead of success.
                    Tasks.await(Registrations.of(registration).start())
                    reply.success(null)
                } catch (e: Exception) {
                    ErrorReporter.reportError(reply, e)
                }
            }
        }
    }

    /**
     * Logs the stream's class name, its identity hash in hex and the filtered header map, using
     * the same prefix as the close messages in opcode 25.
     */
    private fun logHeaders(stream: Stream, headerMap: HashMap<String, String?>) {
        Logger.log(
            1,
            stream.javaClass.simpleName,
            "(%x) Stream received headers: %s",
            System.identityHashCode(stream),
            headerMap
        )
    }
}
