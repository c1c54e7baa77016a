/*
 * Runs many unrelated background jobs through one Runnable, choosing the job by an integer kind
 * fixed at construction. Each kind casts the three untyped fields to the types it needs, so the
 * caller must pass objects that match that kind. Firestore, Functions and Crashlytics jobs block
 * on Tasks.await inside run. They hand their outcome to a TaskCompletionSource, a ResultCallback
 * or a progress sink, so the thread calling run must be allowed to block. Most kinds keep their
 * work inline in the when branch; kinds 19 and 24 to 28 move it into private helpers that read the
 * same fields.
 */
package app.dispatch

import android.net.Uri
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.B0_2

import ads.AdResultListener

import authresult.TokenResult

import util.CommonUtils

import callable.CallableReference

import com.applovin.impl.a1_2
import com.applovin.impl.d5_2
import com.applovin.impl.g4_2
import com.applovin.impl.q4_2
import com.applovin.impl.r4_2
import com.google.android.gms.common.util.BiConsumer
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.perf.v1.GaugeMetric
import com.google.firebase.perf.v1.NetworkRequestMetric
import com.google.firebase.perf.v1.PerfMetric
import com.google.firebase.perf.v1.TraceMetric

import collections.ConstantsMap

import coreplugin.CorePlugin
import coreplugin.InitializeResponse

import crashlytics.CrashlyticsPlugin

import callbacks.EmojiLoaderCallback
import emojiconfig.DefaultEmojiConfig
import emojifont.LoaderCallbackRelay
import emojiinit.BackgroundEmojiLoader

import emulator.EmulatorSettings

import enums.EnumOrdinals

import firebasecore.CallableOptions
import appcore.CoreApp

import firestore.builders.ErrorReporter

import firestoreapi.BundleProgress
import firestoreapi.BundleProgressSink
import firestoreapi.CallableTask
import firestoreapi.ErrorCode
import firestoreapi.FieldPath
import firestoreapi.FirestoreError
import firestoreapi.SetOptions
import firestoreapi.WriteBatch

import firestorebundle.BundleLoader
import firestorebundle.BundleMetadata
import firestorebundle.BundleReader
import firestorebundle.NamedQuery

import firestorecore.AsyncEventListener
import firestorecore.CoreQuery
import firestorecore.FirestoreClient
import callbacks.CallbackAdapter as LocalWriteTask
import firestorecore.QueryTarget
import callbacks.TaskResultBridge

import firestorelocal.ListenTargetData
import firestorelocal.ListenType
import local.LocalStore
import local.WriteResult as LocalWriteResult
import firestorelocal.TargetHolder

import mutation.DeleteMutation
import mutation.PatchChange
import mutation.Mutation
import mutation.WriteCondition

import Z6.DatabaseContext
import Z6.FirestorePlugin
import Z6.DocumentReferenceRequest
import Z6.WriteEntry

import functions.CallableResult
import functions.CallOptions

import functionsplugin.FunctionsPlugin

import io.flutter.plugins.firebase.core.FlutterFirebasePluginRegistry

import keyboard.KeyEventDispatcher

import keys.CustomKeysBuilder

import logging.Logger

import perf.PerfMetricCallback

import pigeon.bridge.AuthContext
import pigeon.bridge.AuthUsers
import pigeon.bridge.ResultCallback

import a.FirestorePigeonParser

import reports.ReportEntry

import runtime.CrashlyticsController
import runtime.CustomKeys
import runtime.IndexedCallable
import runtime.KeyPress

import shared.AuthResultParser
import shared.IndexedSupplier

import java.io.IOException
import java.net.URL
import java.util.AbstractMap
import java.util.Date
import java.util.HashMap
import java.util.HashSet
import java.util.Objects
import java.util.concurrent.Executor
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * The roles of target, payload and callback change from kind to kind, and some kinds swap them:
 * kind 13 takes its completion source from payload, and kind 18 takes its request from target. A
 * field that does not hold the type its kind expects fails with a ClassCastException when run is
 * called, not at construction.
 */
class FirestoreTaskRunnable(
    val target: Any?,
    val payload: Any?,
    val callback: Any?,
    val kind: Int
) : Runnable {

  /**
   * Kinds 0 to 28 each have their own branch. Any other value, negatives included, falls to the
   * final else branch, which passes target, payload and callback on after casting them.
   */
  @Suppress("UNCHECKED_CAST")
  override fun run() {
    when (kind) {
      // Kinds 0, 1 and 2 differ only in which metric goes into a fresh PerfMetric builder: gauge,
      // trace or network request. The builder is then handed to the reporter along with the
      // callback.
      0 -> {
        val reporter = target as PerfReporter
        val builder = PerfMetric.newBuilder()
        builder.setGaugeMetric(payload as GaugeMetric)
        reporter.logMetric(builder, callback as PerfMetricCallback)
      }
      1 -> {
        val reporter = target as PerfReporter
        val builder = PerfMetric.newBuilder()
        builder.setTraceMetric(payload as TraceMetric)
        reporter.logMetric(builder, callback as PerfMetricCallback)
      }
      2 -> {
        val reporter = target as PerfReporter
        val builder = PerfMetric.newBuilder()
        builder.setNetworkRequestMetric(payload as NetworkRequestMetric)
        reporter.logMetric(builder, callback as PerfMetricCallback)
      }
      3 -> (target as BiConsumer<String, ReportEntry>).accept(payload as String, callback as ReportEntry)
      // The logical and physical keys come from the stored KeyPress, and the event time comes from
      // the original KeyEvent, so the synthesized event keeps the original timing.
      4 -> {
        val dispatcher = target as KeyEventDispatcher
        val keyPress = payload as KeyPress
        val keyEvent = callback as KeyEvent
        dispatcher.synthesizeEvent(false, keyPress.logicalKey, keyPress.physicalKey, keyEvent.eventTime)
      }
      5 -> {
        val loader = target as BackgroundEmojiLoader
        val loaderCallback = payload as EmojiLoaderCallback
        val executor = callback as ThreadPoolExecutor
        // Every failure here is reported through onFailure, including a missing font provider. The
        // executor is then shut down, so it is not left running.
        try {
          val config = DefaultEmojiConfig.create(loader.context)
          if (config == null) {
            throw RuntimeException("EmojiCompat font provider not available on this device.")
          }
          val metadataLoader = config.metadataLoader
          // The loader's executor is set while its lock is held, and only then is load called. The
          // relay receives the same executor.
          synchronized(metadataLoader.lock) { metadataLoader.executor = executor }
          config.metadataLoader.load(LoaderCallbackRelay(loaderCallback, executor))
        } catch (throwable: Throwable) {
          loaderCallback.onFailure(throwable)
          executor.shutdown()
        }
      }
      6 -> {
        val listener = target as AsyncEventListener
        val result = payload
        val error = callback as FirestoreError?
        if (!listener.muted) {
          listener.eventListener.onEvent(result, error)
        }
      }
      7 -> {
        val syncEngine = (target as FirestoreClient).syncEngine
        syncEngine.assertCallback("writeMutations")
        val localStore = syncEngine.localStore
        // A single Timestamp is taken for the whole batch, so every mutation in it is written with
        // the same local write time.
        val date = Date()
        val timestamp = Timestamp(date)
        val keys = HashSet<Any?>()
        val mutations = payload as List<Mutation>
        // Collecting the keys in a HashSet collapses duplicates, so two mutations to the same
        // document add that document's key only once.
        for (mutation in mutations) {
          keys.add(mutation.key)
        }
        val writeTask = LocalWriteTask(localStore, keys, mutations, timestamp, 1)
        val writeResult = localStore.persistence.runTransactionForResult("Locally write mutations", writeTask) as LocalWriteResult
        val batchId = writeResult.batchId
        // The completion source is stored under the current user and then the new batch id,
        // creating the per-user map on first use. This lets a later stage look the source up by
        // user and batch id.
        val callbacksByUser = syncEngine.mutationUserCallbacks
        var userCallbacks = callbacksByUser[syncEngine.currentUser]
        if (userCallbacks == null) {
          userCallbacks = HashMap()
          callbacksByUser[syncEngine.currentUser] = userCallbacks
        }
        userCallbacks[batchId] = callback as TaskCompletionSource<*>
        // Changes from the local write are emitted to listeners before the remote write pipeline
        // is filled.
        syncEngine.emitNewSnapsAndNotifyLocalStore(writeResult.changes, null)
        syncEngine.remoteStore.fillWritePipeline()
      }
      8 -> {
        val localStore = (target as FirestoreClient).localStore
        val queryName = payload as String
        val lookup = IndexedSupplier(15, localStore, queryName)
        // The lookup runs inside a persistence transaction. If no query with that name exists, the
        // task completes with null instead of failing.
        val namedQuery = localStore.persistence.runTransactionForResult("Get named query", lookup) as NamedQuery?
        val source = callback as TaskCompletionSource<Any?>
        if (namedQuery != null) {
          val bundledQuery = namedQuery.bundledQuery
          val queryTarget = bundledQuery.target
          val path = queryTarget.path
          val startAt = queryTarget.startAt
          val endAt = queryTarget.endAt
          val collectionGroup = queryTarget.collectionGroup
          val orderBys = queryTarget.orderBys
          val filters = queryTarget.filters
          val limit = queryTarget.limit
          val limitType = bundledQuery.limitType
          // The CoreQuery is rebuilt from the bundled target's path, collection group, order-bys,
          // filters, limit and bounds, plus the limit type, which is stored on the bundled query
          // and not on the target.
          source.setResult(CoreQuery(path, collectionGroup, orderBys, filters, limit, limitType, startAt, endAt))
        } else {
          source.setResult(null)
        }
      }
      9 -> {
        val reader = payload as BundleReader
        val input = reader.inputStream
        val loadTask = callback as BundleProgressSink
        val syncEngine = (target as FirestoreClient).syncEngine
        val localStore = syncEngine.localStore
        val persistence = localStore.persistence
        try {
          try {
            // Metadata read on an earlier call is reused. Otherwise the first element must be a
            // BundleMetadata, and the byte count is reset to 0 so that later progress counts only
            // document bytes.
            var metadata = reader.metadata
            if (metadata == null) {
              val first = reader.readElement()
              if (first !is BundleMetadata) {
                reader.throwFormatError("Expected first element in bundle to be a metadata object")
                throw NullPointerException()
              }
              metadata = first
              reader.metadata = metadata
              reader.bytesRead = 0L
            }
            val hasNewer = persistence.runTransactionForResult("Has newer bundle", IndexedSupplier(14, localStore, metadata)) as Boolean
            // When the check returns true, no elements are read. The task completes at once with
            // the bundle's full document and byte totals.
            if (!hasNewer) {
              loadTask.updateProgress(BundleProgress(0, metadata.totalDocuments, 0L, metadata.totalBytes, null, 2))
              val bundleLoader = BundleLoader(localStore, metadata)
              var previousBytesRead = 0L
              while (true) {
                if (reader.metadata == null) {
                  val first = reader.readElement()
                  if (first !is BundleMetadata) {
                    reader.throwFormatError("Expected first element in bundle to be a metadata object")
                    throw NullPointerException()
                  }
                  reader.metadata = first
                  reader.bytesRead = 0L
                }
                val next = reader.readElement()
                if (next != null) {
                  val bytesRead = reader.bytesRead
                  // Each element is charged only the bytes read since the previous element. For
                  // example, if the reader reports 120 bytes and then 300, the second element adds
                  // 180.
                  val progress = bundleLoader.addElement(next, bytesRead - previousBytesRead)
                  if (progress != null) {
                    loadTask.updateProgress(progress)
                  }
                  previousBytesRead = bytesRead
                  continue
                }
                // Once readElement returns null, the collected changes are applied and emitted,
                // and only after that is the bundle saved and the task completed with full counts.
                syncEngine.emitNewSnapsAndNotifyLocalStore(bundleLoader.applyChanges(), null)
                persistence.runTransaction("Save bundle", DispatchTask(18, localStore, metadata))
                val totalDocuments = metadata.totalDocuments
                val totalBytes = metadata.totalBytes
                loadTask.setResult(BundleProgress(totalDocuments, totalDocuments, totalBytes, totalBytes, null, 3))
                break
              }
            } else {
              val totalDocuments = metadata.totalDocuments
              val totalBytes = metadata.totalBytes
              loadTask.setResult(BundleProgress(totalDocuments, totalDocuments, totalBytes, totalBytes, null, 3))
            }
          } catch (exception: Exception) {
            Logger.log(2, "Firestore", "Loading bundle failed : %s", exception)
            loadTask.setException(FirestoreError("Bundle failed to load", ErrorCode.INVALID_ARGUMENT, exception))
          }
        } finally {
          // The input stream is closed on every path, including the early return when the check
          // returned true. A failure to close is only logged.
          try {
            input.close()
          } catch (e: IOException) {
            Logger.log(2, "SyncEngine", "Exception while closing bundle", e)
          }
        }
      }
      10 -> {
        val localStore = target as LocalStore
        val idGenerator = localStore.targetIdGenerator
        // For example, if nextId is 4, this target gets id 4 and the generator moves to 6.
        val targetId = idGenerator.nextId
        // Target ids are handed out in steps of two.
        idGenerator.nextId = 2 + targetId
        val holder = payload as TargetHolder
        holder.targetId = targetId
        // The new target data records the current sequence number with the LISTEN purpose. It is
        // stored both on the holder and in the target cache.
        val sequenceNumber = localStore.persistence.getReferenceDelegate().getCurrentSequenceNumber()
        val purpose = ListenType.LISTEN
        val queryTarget = callback as QueryTarget
        val targetData = ListenTargetData(queryTarget, targetId, sequenceNumber, purpose)
        holder.targetData = targetData
        localStore.targetCache.addTargetData(targetData)
      }
      11 -> {
        val forceRefresh = callback as Boolean?
        val user = AuthUsers.getCurrentUser(target as AuthContext)
        val result = payload as ResultCallback
        // With no signed-in user, the callback gets an error and no token request is made.
        if (user == null) {
          result.error(CommonUtils.noCurrentUserError())
        } else {
          try {
            // A null forceRefresh throws at this point. The catch below turns that, like any
            // failure while waiting for the token, into an auth error on the callback.
            val refresh: Boolean = forceRefresh!!
            result.success(AuthResultParser.parseTokenResult(Tasks.await(FirebaseAuth.getInstance(CoreApp.getInstance((user as zzaf).v))
                .h(user, refresh)) as TokenResult))
          } catch (exception: Exception) {
            result.error(CommonUtils.toAuthError(exception))
          }
        }
      }
      12 -> {
        val firebaseApp = payload as CoreApp
        val source = callback as TaskCompletionSource<Any?>
        try {
          firebaseApp.checkNotDeleted()
          val name = firebaseApp.name
          firebaseApp.checkNotDeleted()
          val options = CorePlugin.optionsToPigeon(firebaseApp.options)
          val isAutomaticDataCollectionEnabled = firebaseApp.isDataCollectionDefaultEnabled()
          // Tasks.await blocks this thread until the plugin constants for the app are ready.
          val pluginConstants = Tasks.await(FlutterFirebasePluginRegistry.getPluginConstantsForFirebaseApp(firebaseApp))
          val response = InitializeResponse()
          // Name and pluginConstants are checked only after all values have been gathered. A null
          // in either one ends in setException, not in a partial response.
          if (name == null) {
            throw IllegalStateException("Nonnull field \"name\" is null.")
          }
          response.name = name
          response.options = options
          response.isAutomaticDataCollectionEnabled = isAutomaticDataCollectionEnabled
          if (pluginConstants == null) {
            throw IllegalStateException("Nonnull field \"pluginConstants\" is null.")
          }
          response.pluginConstants = pluginConstants
          source.setResult(response)
        } catch (exception: Exception) {
          source.setException(exception)
        }
      }
      13 -> {
        val source = payload as TaskCompletionSource<Any?>
        val firebaseApp = callback as CoreApp
        val plugin = target as CrashlyticsPlugin
        try {
          val constants: AbstractMap<Any?, Any?> = ConstantsMap()
          firebaseApp.checkNotDeleted()
          // Only the default app gets the isCrashlyticsCollectionEnabled entry, and it is read
          // from the default app. Any other app completes with an empty map.
          if (firebaseApp.name == CoreApp.DEFAULT_APP_NAME) {
            constants["isCrashlyticsCollectionEnabled"] = CrashlyticsPlugin.isCollectionEnabled(plugin, CoreApp.getDefault())
          }
          source.setResult(constants)
        } catch (exception: Exception) {
          source.setException(exception)
        }
      }
      14 -> {
        val customKeys = target as Map<*, *>
        val controller = payload as CrashlyticsController
        val source = callback as TaskCompletionSource<Any?>
        try {
          val builder = CustomKeysBuilder()
          builder.values = HashMap()
          // Strings are stored as they are, while Long, Int and Double values are turned into
          // strings, so an Int 7 is stored as "7". A null value is kept as a null entry. Values of
          // any other type, such as Boolean, are skipped without an error.
          for (entry in customKeys.entries) {
            val value = entry.value
            if (value is String) {
              builder.values[entry.key as String] = value
            } else if (value is Long) {
              builder.values[entry.key as String] = value.toString()
            } else if (value is Int) {
              builder.values[entry.key as String] = value.toLong().toString()
            } else if (value is Double) {
              builder.values[entry.key as String] = value.toString()
            } else if (value == null) {
              builder.values[entry.key as String] = null
            }
          }
          val keys = CustomKeys(0)
          keys.values = builder.values
          val task = IndexedCallable(1, controller, keys)
          // The keys are written through an IndexedCallable run on the controller's executor. The
          // source completes only after that call has finished, or fails with its exception.
          Tasks.await(Tasks.call(controller.executor, task))
          source.setResult(null)
        } catch (exception: Exception) {
          source.setException(exception)
        }
      }
      15 -> {
        val app = target as DatabaseContext
        val indexConfiguration = payload as String?
        val resultCallback = callback as ResultCallback
        try {
          // Blocks until the task returned for the index configuration finishes. Any failure goes
          // to ErrorReporter rather than to the callback's success path.
          Tasks.await(FirestorePlugin.getFirestore(app).i(indexConfiguration))
          resultCallback.success(null)
        } catch (exception: Exception) {
          ErrorReporter.reportError(resultCallback, exception)
        }
      }
      16 -> {
        val app = target as DatabaseContext
        val request = payload as DocumentReferenceRequest
        val resultCallback = callback as ResultCallback
        try {
          resultCallback.success(Tasks.await(FirestorePlugin.getFirestore(app).d(request.path).delete()))
        } catch (exception: Exception) {
          ErrorReporter.reportError(resultCallback, exception)
        }
      }
      17 -> {
        val app = target as DatabaseContext
        val request = payload as DocumentReferenceRequest
        val resultCallback = callback as ResultCallback
        try {
          val reference = FirestorePlugin.getFirestore(app).d(request.path)
          val data = request.data
          Objects.requireNonNull(data)
          val merge = request.option.merge
          val task: Task<*>
          // A merge flag of true takes precedence over mergeFields. If merge is null or false, a
          // non-null mergeFields list merges only those paths, and with neither set the document
          // is overwritten.
          if (merge != null && merge) {
            task = reference.set(data, SetOptions.MERGE_ALL_FIELDS)
          } else {
            val mergeFields = request.option.mergeFields
            task = if (mergeFields != null) reference.set(data, SetOptions.mergeFieldPaths(FirestorePigeonParser.toFieldPaths(mergeFields)))
                else reference.set(data, SetOptions.OVERWRITE)
          }
          // A null data map throws before any write starts.
          resultCallback.success(Tasks.await(task) as Void?)
        } catch (exception: Exception) {
          ErrorReporter.reportError(resultCallback, exception)
        }
      }
      18 -> {
        val request = target as DocumentReferenceRequest
        val app = payload as DatabaseContext
        val resultCallback = callback as ResultCallback
        try {
          val source = FirestorePigeonParser.toSource(request.source)
          // The read source and the server timestamp behavior both come from the request and are
          // converted before the snapshot is turned into its pigeon form.
          val snapshot = Tasks.await(FirestorePlugin.getFirestore(app).d(request.path).get(source))
          resultCallback.success(FirestorePigeonParser.toPigeonSnapshot(snapshot, FirestorePigeonParser.toServerTimestampBehavior(request.serverTimestampBehavior)))
        } catch (exception: Exception) {
          ErrorReporter.reportError(resultCallback, exception)
        }
      }
      19 -> applyWriteBatch()
      20 -> {
        val app = target as DatabaseContext
        val request = payload as DocumentReferenceRequest
        val resultCallback = callback as ResultCallback
        try {
          val reference = FirestorePlugin.getFirestore(app).d(request.path)
          val data = request.data
          Objects.requireNonNull(data)
          val fieldValues = HashMap<FieldPath, Any?>()
          // A String key is split on dots into a FieldPath, so "a.b" addresses the nested field b
          // inside a. A FieldPath key is used as it is, and any other key type ends the call with
          // an IllegalArgumentException.
          for (key in data.keys) {
            if (key is String) {
              fieldValues[FieldPath.fromDotSeparatedPath(key)] = data[key]
            } else {
              if (key !is FieldPath) {
                throw IllegalArgumentException(
                        "Invalid key type in update data. Supported types are String and FieldPath.")
              }
              fieldValues[key] = data[key]
            }
          }
          // The update call takes one field and value first, followed by alternating field and
          // value pairs. For {x: 1, y: 2} that means x, 1, then [y, 2]. Empty data makes next()
          // throw, and that error is reported through ErrorReporter.
          val firstField = fieldValues.keys.iterator().next()
          val firstValue = fieldValues[firstField]
          val moreFieldsAndValues = ArrayList<Any?>()
          for (field in fieldValues.keys) {
            if (field == firstField) continue
            moreFieldsAndValues.add(field)
            moreFieldsAndValues.add(fieldValues[field])
          }
          val task = reference.update(firstField, firstValue, *moreFieldsAndValues.toTypedArray())
          resultCallback.success(Tasks.await(task))
        } catch (exception: Exception) {
          ErrorReporter.reportError(resultCallback, exception)
        }
      }
      21 -> {
        val callable = target as CallableTask
        val executor = payload as Executor
        val source = callback as TaskCompletionSource<Any?>
        try {
          (callable.call() as Task<Any?>).continueWith(executor, TaskResultBridge(source))
        } catch (exception: Exception) {
          source.setException(exception)
        } catch (throwable: Throwable) {
          // A non-Exception throwable from call() is wrapped in an IllegalStateException so that
          // the source still completes.
          source.setException(IllegalStateException("Unhandled throwable in callTask.", throwable))
        }
      }
      22 -> {
        val container = target as ViewGroup
        val animationInfo = callback as androidx.fragment.app.d_2
        // The transition on the view is ended before the animation info is passed on.
        container.endViewTransition(payload as View)
        animationInfo.c.a.c(animationInfo)
      }
      23 -> {
        val effect = callback as androidx.fragment.app.m_2
        val inFragment = (target as B0_2).c
        val outFragment = (payload as B0_2).c
        // The choice between the outgoing and incoming fragment's callback depends on the effect.
        // If the chosen callback is null, nothing is called.
        val sharedElementCallback = if (effect.o) {
          outFragment.getEnterTransitionCallback()
        } else {
          inFragment.getEnterTransitionCallback()
        }
        // Names and views are copied into new lists in the map's iteration order, so each name
        // lines up by position with its view.
        sharedElementCallback?.onSharedElementEnd(ArrayList(effect.sharedElements.keys), ArrayList(effect.sharedElements.values), null)
      }
      24 -> callHttpsFunction()
      25 -> runAdLoadCallback()
      26 -> runAdListCallback()
      27 -> runAdMarkupCallback()
      28 -> runAdShowCallback()
      else -> g4_2.a(target as g4_2, payload as Executor, callback as g4_2.b_2)
    }
  }

  // Write types: 1 updates, 2 sets, 3 deletes a document.
  @Suppress("UNCHECKED_CAST")
  private fun applyWriteBatch() {
    // Entries are applied in list order. The batch is committed only after every entry has been
    // added, so an error in any entry leaves nothing committed and is reported through
    // ErrorReporter.
    val app = target as DatabaseContext
    val entries = payload as List<*>
    val resultCallback = callback as ResultCallback
    try {
      val firestore = FirestorePlugin.getFirestore(app)
      firestore.k.ensureClient()
      val batch = WriteBatch(firestore)
      val mutations = batch.mutations
      val batchFirestore = batch.firestore
      val iterator = entries.iterator()
      while (iterator.hasNext()) {
        val entry = iterator.next() as WriteEntry
        val type = entry.type
        // An entry whose type is 0 ends the whole batch with an exception before its path is read.
        if (type == 0) {
          throw NullPointerException()
        }
        val path = entry.path
        Objects.requireNonNull(path)
        val data = entry.data
        val reference = firestore.d(path)
        // Ordinals other than 1, 2 and 3 add no write for that entry.
        val ordinal = EnumOrdinals.kindOf(type)
        val key = reference.key
        when (ordinal) {
          1 -> {
            Objects.requireNonNull(data)
            val parsed = batchFirestore.h.i(data)
            batchFirestore.k(reference)
            batch.verifyNotCommitted()
            // Update writes carry an exists precondition, so committing an update to a missing
            // document fails. Delete writes below carry no precondition.
            val precondition = WriteCondition.forExists(true)
            mutations.add(PatchChange(key, parsed.data, parsed.fieldMask, precondition, parsed.fieldTransforms))
          }
          2 -> {
            val option = entry.option
            Objects.requireNonNull(option)
            val merge = option.merge
            // The set options are chosen the same way as in kind 17: merge true first, then
            // mergeFields, then overwrite. The data must be non-null in every case.
            if (merge != null && merge) {
              Objects.requireNonNull(data)
              batch.set(reference, data, SetOptions.MERGE_ALL_FIELDS)
            } else {
              val mergeFields = option.mergeFields
              if (mergeFields != null) {
                val fieldPaths = FirestorePigeonParser.toFieldPaths(mergeFields)
                Objects.requireNonNull(data)
                batch.set(reference, data, SetOptions.mergeFieldPaths(fieldPaths))
              } else {
                Objects.requireNonNull(data)
                batch.set(reference, data, SetOptions.OVERWRITE)
              }
            }
          }
          3 -> {
            batchFirestore.k(reference)
            batch.verifyNotCommitted()
            val precondition = WriteCondition.NONE
            mutations.add(DeleteMutation(key, precondition))
          }
        }
      }
      // Blocks until the commit finishes. Success is reported with null.
      Tasks.await(batch.commit())
      resultCallback.success(null)
    } catch (exception: Exception) {
      ErrorReporter.reportError(resultCallback, exception)
    }
  }

  @Suppress("UNCHECKED_CAST")
  private fun callHttpsFunction() {
    // All call settings come from one argument map. A missing limitedUseAppCheckToken throws at
    // once and fails the source.
    val arguments = payload as Map<*, *>
    val source = callback as TaskCompletionSource<Any?>
    try {
      val functions = FunctionsPlugin.getFunctions(arguments)
      val functionName = arguments["functionName"] as String?
      val functionUri = arguments["functionUri"] as String?
      val origin = arguments["origin"] as String?
      val timeout = arguments["timeout"] as Int?
      val limitedUseToken = arguments["limitedUseAppCheckToken"]
      Objects.requireNonNull(limitedUseToken)
      val limitedUseAppCheckToken = limitedUseToken as Boolean
      val parameters = arguments["parameters"]
      // An origin string points this Functions instance at an emulator. If the origin has no host,
      // the call fails; if it has no port, Uri reports -1 and that value is stored.
      if (origin != null) {
        val uri = Uri.parse(origin)
        val host = uri.host!!
        val port = uri.port
        val settings = EmulatorSettings()
        settings.host = host
        settings.port = port
        functions.emulatorSettings = settings
      }
      val callableOptions = CallableOptions(limitedUseAppCheckToken)
      val reference: CallableReference
      // A functionName takes precedence over functionUri. When neither is given, the call fails
      // with IllegalArgumentException, and a malformed URI fails while the URL is built.
      if (functionName != null) {
        val options = CallOptions(callableOptions)
        reference = CallableReference(0)
        reference.functions = functions
        reference.name = functionName
        reference.url = null
        reference.options = options
      } else {
        if (functionUri == null) {
          throw IllegalArgumentException("Either functionName or functionUri must be set")
        }
        val url = URL(functionUri)
        val options = CallOptions(callableOptions)
        reference = CallableReference(0)
        reference.functions = functions
        reference.name = null
        reference.url = url
        reference.options = options
      }
      // The timeout is read as milliseconds, so 30000 sets a 30-second limit. With no timeout, the
      // options keep whatever they already held.
      if (timeout != null) {
        val timeoutMillis = timeout.toLong()
        val unit = TimeUnit.MILLISECONDS
        val options = reference.options
        options.timeout = timeoutMillis
        options.timeUnit = unit
      }
      // Blocks until the call returns, then completes the source with only the data part of the
      // result.
      source.setResult((Tasks.await(reference.call(parameters)) as CallableResult).data)
    } catch (exception: Exception) {
      source.setException(exception)
    }
  }

  /**
   * These four helpers only cast the fields and pass them on unchanged. A mismatched kind surfaces
   * as a ClassCastException here.
   */
  private fun runAdLoadCallback() {
    val ad = payload as com.applovin.impl.sdk.ad.b_2
    a1_2.c(target as a1_2, ad, callback as AdResultListener)
  }

  private fun runAdListCallback() {
    val ads = payload as List<*>
    val listener = callback as AdResultListener
    a1_2.a(target as a1_2, ads, listener)
  }

  private fun runAdMarkupCallback() {
    com.applovin.impl.adview.a_2.m(target as com.applovin.impl.adview.a_2, payload as String?, callback as String?)
  }

  private fun runAdShowCallback() {
    val request = payload as r4_2
    d5_2.e(target as d5_2, request, callback as q4_2.a_2)
  }
}
