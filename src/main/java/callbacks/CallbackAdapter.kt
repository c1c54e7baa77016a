package callbacks

import concurrent.TaskQueue
import concurrent.ValueSupplier
import app.dispatch.DispatchTask
import enums.EnumOrdinals
import firestorecore.FirestoreClient as SignInHelper
import functions.CallContext
import functions.CallOptions
import functions.FunctionsClient
import local.DocumentEntry
import local.LocalStore as QueryContext
import local.WriteResult
import model.DocumentKey as DocumentId
import model.DocumentState
import model.FieldValues
import model.StringHelpers
import model.VersionStamp
import mutation.Mutation as DocumentChange
import mutation.FieldUpdate
import mutation.PatchChange
import mutation.WriteCondition
import auth.User as SignInResult
import checks.Checks as Utils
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

class CallbackAdapter: ValueSupplier, Continuation<Any?, Any?>, com.applovin.impl.d_2.b_2, k2_2.a_2,
  com.applovin.impl.sdk.d_2.a_2, com.applovin.impl.sdk.c_2.c_3 {
  @JvmField val kind: Int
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

  override fun a(activity: Activity) {
    com.applovin.impl.j_2.b(first as j2_2,
      second as com.applovin.impl.l_2,
      third as com.applovin.impl.m_2,
      fourth as com.applovin.impl.sdk.j_2,
      activity as MaxDebuggerAdUnitDetailActivity
    )
  }

  override fun a(data: d2, info: j2_2) {
    com.applovin.impl.j_2.c(first as com.applovin.impl.j_2, second as com.applovin.impl.sdk.j_2, third as com.applovin.impl.l_2, fourth as com.applovin.impl.m_2, data, info)
  }

  override fun a(ad: com.applovin.impl.sdk.ad.b_2) {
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
   * Fulfils the first sign-in task exactly once. compareAndSet lets only one caller win. Later
   * results are queued instead of being dropped.
   */
  fun fulfillOnce(result: SignInResult) {
    val val_ = first as SignInHelper
    if ((second as AtomicBoolean).compareAndSet(false, true)) {
      val tsk_ = third as TaskCompletionSource<SignInResult>
      // Guards against the task being completed elsewhere even though this caller won the flag.
      Utils.checkState(!tsk_.task.isComplete, "Already fulfilled first user task")
      tsk_.setResult(result)
    } else {
      var tsk = DispatchTask(14, val_, result)
      (fourth as TaskQueue).enqueue(tsk)
    }
  }

  override fun get(): Any {
    val this_ = first as QueryContext
    val map = second as HashSet<DocumentId>
    val docs = this_.documentCache.getAll(map)
    val results: HashSet<DocumentId> = HashSet()
    for ((key, value) in docs) {
      // Records keys whose cached state is INVALID, so their local mutation results are
      // discarded later.
      if (EnumOrdinals.equal((value as DocumentState).type, DocumentState.INVALID)) {
        results.add(key as DocumentId)
      }
    }
    val map_1 = HashMap<DocumentId, Any?>()
    this_.documentViews.populateOverlays(map_1, docs.keys)
    val docs_ = (this_.documentViews.computeViews(HashSet(), docs, map_1)) as HashMap<DocumentId, DocumentEntry>
    val mutations: ArrayList<PatchChange> = ArrayList()
    val list = third as List<DocumentChange>
    for (change in list) {
      val data = (docs_[change.key] as DocumentEntry).document
      val tsk = change.transforms as List<FieldUpdate>
      // Created lazily, so a change whose transforms all yield no base value adds no patch.
      var fields: FieldValues? = null
      for (field in tsk) {
        val name = field.path
        val val_ = data.content.get(name)
        val val_new = field.operation.computeBase(val_)
        if (null != val_new) {
          if (null == fields) { fields = FieldValues() }
          val name_ = field.path
          fields.set(name_, val_new)
        }
      }
      if (null != fields) {
        // The mask lists exactly the fields that received a base value. With precondition
        // exists=true, the patch applies only to a document that is present.
        val fields_ = FieldValues.extractMask(fields.build().mapValue)
        val state = WriteCondition.forExists(true)
        val name = change.key
        mutations.add(PatchChange(name, fields, fields_, state))
      }
    }
    // The batch holds the base patches alongside the user's changes, in the order given.
    val memDoc = this_.mutationQueue.addBatch(fourth as Timestamp, mutations, list)
    val deletions: HashMap<DocumentId, DocumentChange> = HashMap()
    for (key in (memDoc.keys() as HashSet<DocumentId>)) {
      val data = (docs_[key] as DocumentEntry).document
      val newVal = (docs_[key] as DocumentEntry).mutatedFields
      var inter = memDoc.applyToLocal(data, newVal)
      // Keys recorded above get a null local result, so their overlay is computed as if no
      // mutation applied.
      if (results.contains(key)) { inter = null }
      val entry = DocumentChange.calculateOverlay(data, inter)
      if (null != entry) {
        deletions[key] = entry
      }
      // INVALID entries are marked missing at the default version after their overlay has been
      // computed.
      if (EnumOrdinals.equal(data.type, DocumentState.INVALID)) {
        data.markMissing(VersionStamp.DEFAULT)
      }
    }
    // Overlays are stored under the new batch ID, so they follow that batch's lifetime.
    this_.overlayCache.saveOverlays(memDoc.batchId, deletions)
    return WriteResult.of(memDoc.batchId, docs_)
  }

  override fun then(task: Task<Any?>): Any? {
    var hum : Task<*>
    when (kind) {
      2 -> {
        val this_ = first as FunctionsClient
        val p_ = second as String
        val args = fourth as CallOptions
        // A failed context task passes its exception straight through, and no request is made.
        if (!task.isSuccessful) {
          hum = Tasks.forException<Any?>(task.exception!!)
        } else {
          val result = task.result as CallContext
          val emulator = this_.emulatorSettings
          emulator?.let {
            this_.urlFormat = StringHelpers.appendAndBuild(StringBuilder("http://").append(it.host).append(':'), it.port, "/%2\$s/%1\$s/%3\$s")
          }
          // The format takes region, projectId and name as arguments 1, 2 and 3.
          var actual = java.lang.String.format(this_.urlFormat, this_.region, this_.projectId, p_)
          if (null != this_.customDomain && null == emulator) {
            actual = this_.customDomain + "/" + p_
          }
          val closure: URL = try {
            URL(actual)
          } catch (e: MalformedURLException) {
            // A malformed URL means the configuration is inconsistent, so it is rethrown unchecked
            // rather than returned as a failed task.
            throw kotlin.IllegalStateException(e)
          }
          hum = this_.call(closure, third, result, args)
        }
      }
      else -> {
        val this_ = first as FunctionsClient
        val u = second as URL
        val args = fourth as CallOptions
        if (!task.isSuccessful) {
          hum = Tasks.forException<Any?>(task.exception!!)
        } else {
          val result = task.result as CallContext
          hum = this_.call(u, third, result, args)
        }
      }
    }
    return hum
  }
}
