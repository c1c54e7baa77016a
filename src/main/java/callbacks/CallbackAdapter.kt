/*
 * Packs four untyped values and a kind code into one object that can be handed to several callback
 * interfaces, casting the values back to the types each callback expects. Most callback overloads
 * pass the four values, plus the callback's own arguments, to a static helper. get() runs a local
 * batch write over the document cache, and then() chains a function call onto a task. Each entry
 * point reads the slots differently, so a constructor caller must put values where that entry
 * point reads them. Only then() reads kind: it treats 2 as a call by function name and any other
 * value as a call by URL.
 */
package callbacks

import concurrent.TaskQueue
import concurrent.ValueSupplier
import app.dispatch.DispatchTask
import enums.EnumOrdinals
import firestorecore.FirestoreClient
import functions.CallContext
import functions.CallOptions
import functions.FunctionsClient
import local.DocumentEntry
import local.LocalStore
import local.WriteResult
import model.DocumentKey
import model.DocumentState
import model.FieldValues
import model.StringHelpers
import model.VersionStamp
import mutation.Mutation
import mutation.PatchChange
import mutation.WriteCondition
import auth.User
import checks.Checks
import com.applovin.impl.d2
import com.applovin.impl.j2_2
import com.applovin.impl.k2_2
import com.applovin.impl.sdk.AppLovinAdServiceImpl
import com.applovin.mediation.MaxDebuggerAdUnitDetailActivity
import com.applovin.sdk.AppLovinAdLoadListener
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import android.app.Activity
import java.net.MalformedURLException
import java.net.URL
import java.util.ArrayList
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

/**
 * Each interface method casts the slots to its own types; if the slots hold values of other types,
 * the cast throws ClassCastException.
 */
class CallbackAdapter: ValueSupplier, Continuation<Any?, Any?>, com.applovin.impl.d_2.b_2, k2_2.a_2,
  com.applovin.impl.sdk.d_2.a_2, com.applovin.impl.sdk.c_2.c_3 {
  /**
   * Read only by then(); every other method ignores it.
   */
  @JvmField val kind: Int
  /**
   * The slots have no fixed meaning. For example, get() reads a LocalStore, a key set, a mutation
   * list and a Timestamp, while fulfillOnce() reads a client, a flag, a task source and a queue.
   */
  @JvmField val first: Any?
  @JvmField val second: Any?
  @JvmField val third: Any?
  @JvmField val fourth: Any?

  constructor(
    first: Any?,
    second: Any?,
    third: Any?,
    fourth: Any?,
    kind: Int,
  ) {
    this.kind = kind
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
  }

  /**
   * Passes the four slots in order, plus the activity, to a static helper; the activity must be a
   * MaxDebuggerAdUnitDetailActivity or the cast throws.
   */
  override fun a(activity: Activity) {
    com.applovin.impl.j_2.b(first as j2_2,
      second as com.applovin.impl.l_2,
      third as com.applovin.impl.m_2,
      fourth as com.applovin.impl.sdk.j_2,
      activity as MaxDebuggerAdUnitDetailActivity
    )
  }

  /**
   * The slot order differs from the activity overload: here the first slot is the helper's owner
   * type, and the type that overload reads from the fourth slot is read from the second.
   */
  override fun a(data: d2, info: j2_2) {
    com.applovin.impl.j_2.c(first as com.applovin.impl.j_2, second as com.applovin.impl.sdk.j_2, third as com.applovin.impl.l_2, fourth as com.applovin.impl.m_2, data, info)
  }

  override fun a(ad: com.applovin.impl.sdk.ad.b_2) {
    // Passes the service, load listener, JSON object, fourth slot and the loaded ad to the
    // service's static helper.
    AppLovinAdServiceImpl.e(
      first as AppLovinAdServiceImpl,
      second as AppLovinAdLoadListener,
      third as JSONObject,
      fourth as com.applovin.impl.s_2,
      ad
    )
  }

  override fun a(ad: com.applovin.impl.sdk.ad.b_2, value: String) {
    com.applovin.impl.sdk.d_2.d(
      first as com.applovin.impl.sdk.d_2,
      second as com.applovin.impl.sdk.d_2.a_2,
      third as com.applovin.impl.sdk.c_2.a_2,
      fourth as com.applovin.impl.s_2,
      ad,
      value
    )
  }

  /**
   * Fulfils the first-user task exactly once. compareAndSet lets only one caller win. Later
   * results are queued instead of being dropped.
   */
  fun fulfillOnce(result: User) {
    val client = first as FirestoreClient
    // Only the caller that flips the flag from false to true fulfils the task; checkState throws
    // if the task was already completed some other way.
    if ((second as AtomicBoolean).compareAndSet(false, true)) {
      val firstUser = third as TaskCompletionSource<User>
      Checks.checkState(!firstUser.task.isComplete, "Already fulfilled first user task")
      firstUser.setResult(result)
    } else {
      // The task built with kind 14 carries the client and the new user.
      val userChange = DispatchTask(14, client, result)
      (fourth as TaskQueue).enqueue(userChange)
    }
  }

  /**
   * Supplier body of a local write: loads the affected documents, builds their local views, turns
   * field transforms into base-value patches, records the batch and its overlays, and returns the
   * batch id with the views.
   */
  override fun get(): Any {
    val localStore = first as LocalStore
    val keys = second as HashSet<DocumentKey>
    val docs = localStore.documentCache.getAll(keys)
    val invalidKeys: HashSet<DocumentKey> = HashSet()
    for ((key, value) in docs) {
      // Records keys whose cached state is INVALID, so their local mutation results are
      // discarded later.
      if (EnumOrdinals.equal(value.type, DocumentState.INVALID)) {
        invalidKeys.add(key)
      }
    }
    // Stored overlays for these keys are gathered first so that computeViews layers them over the
    // cached documents.
    val existingOverlays = HashMap<DocumentKey, Any?>()
    localStore.documentViews.populateOverlays(existingOverlays, docs.keys)
    // Each key touched by the mutations or the batch must be present in views; a missing key gives
    // null and the DocumentEntry cast throws.
    val views = localStore.documentViews.computeViews(HashSet(), docs, existingOverlays)
    val mutations: ArrayList<PatchChange> = ArrayList()
    val userMutations = third as List<Mutation>
    for (change in userMutations) {
      val data = (views[change.key] as DocumentEntry).document
      val transforms = change.transforms
      // fields stays null until a transform yields a base value, so a mutation whose transforms
      // all yield null adds no patch.
      var fields: FieldValues? = null
      for (field in transforms) {
        val name = field.path
        val value = data.content.get(name)
        val baseValue = field.operation.computeBase(value)
        if (null != baseValue) {
          if (null == fields) { fields = FieldValues() }
          fields.set(name, baseValue)
        }
      }
      if (null != fields) {
        // The mask lists the paths set above, and the exists(true) condition limits the patch to a
        // document that exists.
        val mask = FieldValues.extractMask(fields.build().mapValue)
        val precondition = WriteCondition.forExists(true)
        val key = change.key
        mutations.add(PatchChange(key, fields, mask, precondition))
      }
    }
    // The batch takes both the base patches and the user's mutations, stamped with the Timestamp
    // in the fourth slot.
    val batch = localStore.mutationQueue.addBatch(fourth as Timestamp, mutations, userMutations)
    val overlays: HashMap<DocumentKey, Mutation> = HashMap()
    for (key in batch.keys()) {
      val data = (views[key] as DocumentEntry).document
      val mutatedFields = (views[key] as DocumentEntry).mutatedFields
      // The batch is applied to the view's document, starting from the fields the view already
      // marked as mutated.
      var changedFields = batch.applyToLocal(data, mutatedFields)
      if (invalidKeys.contains(key)) { changedFields = null }
      val overlay = Mutation.calculateOverlay(data, changedFields)
      // A key whose overlay comes back null gets no entry in the saved map.
      if (null != overlay) {
        overlays[key] = overlay
      }
      // INVALID entries are marked missing at the default version after their overlay has been
      // computed.
      if (EnumOrdinals.equal(data.type, DocumentState.INVALID)) {
        data.markMissing(VersionStamp.DEFAULT)
      }
    }
    // Overlays are stored under the new batch id, and that same id is returned together with every
    // view.
    localStore.overlayCache.saveOverlays(batch.batchId, overlays)
    return WriteResult.of(batch.batchId, views)
  }

  /**
   * Continuation on a task that yields a CallContext: a failed task becomes a failed task with the
   * same exception; otherwise the function is called with the third slot as payload, and the
   * resulting Task is returned.
   */
  override fun then(task: Task<Any?>): Any? {
    var call : Task<*>
    when (kind) {
      2 -> {
        val client = first as FunctionsClient
        val name = second as String
        val options = fourth as CallOptions
        if (!task.isSuccessful) {
          call = Tasks.forException<Any?>(task.exception!!)
        } else {
          val context = task.result as CallContext
          val emulator = client.emulatorSettings
          emulator?.let {
            // With emulator settings, urlFormat becomes an http address on the emulator host and
            // port. The placeholders put project id, region and name in that order: with port
            // 5001, project p, region r and name f, the path is :5001/p/r/f.
            client.urlFormat = StringHelpers.appendAndBuild(StringBuilder("http://").append(it.host).append(':'), it.port, "/%2\$s/%1\$s/%3\$s")
          }
          var address = java.lang.String.format(client.urlFormat, client.region, client.projectId, name)
          // A custom domain is used only when no emulator is set; it gives domain/name and drops
          // region and project.
          if (null != client.customDomain && null == emulator) {
            address = client.customDomain + "/" + name
          }
          val url: URL = try {
            URL(address)
          } catch (e: MalformedURLException) {
            // A malformed address is rethrown unchecked, so then() throws instead of returning a
            // failed task.
            throw kotlin.IllegalStateException(e)
          }
          call = client.call(url, third, context, options)
        }
      }
      else -> {
        // Any kind other than 2 already holds a full URL in the second slot, so no address is
        // built.
        val client = first as FunctionsClient
        val url = second as URL
        val options = fourth as CallOptions
        if (!task.isSuccessful) {
          call = Tasks.forException<Any?>(task.exception!!)
        } else {
          val context = task.result as CallContext
          call = client.call(url, third, context, options)
        }
      }
    }
    return call
  }
}
