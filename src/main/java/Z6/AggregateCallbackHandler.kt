/*
 * One class serves as several callback interfaces, and the integer `type` given to the constructor
 * picks the branch taken in `apply`, `c` and `then`, while `a` and `j` ignore it. `apply` passes a
 * `v4_2` value to one static function chosen by `type`. `c` runs one enable step chosen by `type`,
 * mostly guarded by `CrashShield`. `j` reads a positional argument list, builds an aggregate
 * query, and runs it on a cached thread pool that replies through `FirestoreResultReply`. `then`
 * unwraps a finished `Task`, mapping failures to errors or null.
 */
package Z6

import Q3.AggregateFields
import a.FirestorePigeonParser
import app.crash.CrashShield
import enums.EnumOrdinals
import firestoreapi.ErrorCode
import firestoreapi.FieldPath
import firestoreapi.FirestoreError

import V3.AggregateQueryRunner

import V6.FirestoreResultReply

import com.applovin.impl.a3_2
import com.applovin.impl.h3_2
import com.applovin.impl.j3_2
import com.applovin.impl.q2_2
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.v4_2
import com.facebook.D_2
import com.facebook.internal.F_2
import com.facebook.y_2
import com.facebook.z_2
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin

import java.util.ArrayList
import java.util.Arrays

import org.json.JSONException

import r7.StatusException
import r7.StatusRuntimeException

/**
 * Selects the branch in `apply`, `c` and `then`; the same instance always takes the same branch
 * because the value is fixed at construction.
 */
class AggregateCallbackHandler(@JvmField val type: Int) :
    Q6.c_2,
    Continuation<Any?, Any?>,
    o.Function,
    h3_2.a_2,
    com.facebook.internal.m_2 {

    /**
     * The owner argument is not stored, and `type` becomes 0, so `apply`, `c` and `then` all take
     * their `else` branches.
     */
    constructor(owner: FirestorePlugin) : this(0)

    /**
     * Any value that is not a `Long`, including null, makes the cast throw before `j3_2.b` is
     * reached.
     */
    override fun a(value: Any?): Any? {
        val l: Long = value as Long
        return j3_2.b(l)
    }

    override fun apply(value: Any?): Any? {
        val emptyAd: v4_2 = value as v4_2
        // Type 3 goes to `a3_2`, types 5 to 9 to `q2_2`, and 10 to 16 to `b_2`; every other type,
        // including 0, 1, 2 and 4, falls to `AppLovinNativeAdImpl.u`.
        when (type) {
            3 -> return a3_2.h(emptyAd)

            5 -> return q2_2.y(emptyAd)

            6 -> return q2_2.x(emptyAd)

            7 -> return q2_2.w(emptyAd)

            8 -> return q2_2.v(emptyAd)

            9 -> return q2_2.u(emptyAd)

            10 -> return com.applovin.impl.sdk.ad.b_2.H(emptyAd)

            11 -> return com.applovin.impl.sdk.ad.b_2.I(emptyAd)

            12 -> return com.applovin.impl.sdk.ad.b_2.G(emptyAd)

            13 -> return com.applovin.impl.sdk.ad.b_2.u(emptyAd)

            14 -> return com.applovin.impl.sdk.ad.b_2.F(emptyAd)

            15 -> return com.applovin.impl.sdk.ad.b_2.y(emptyAd)

            16 -> return com.applovin.impl.sdk.ad.b_2.D(emptyAd)

            else -> return AppLovinNativeAdImpl.u(emptyAd)
        }
    }

    override fun c(enabled: Boolean) {
        when (type) {
            // Type 19 also needs `D_2.c()` to be true, and it has no `CrashShield` guard, so a
            // throw from `p_2.a` propagates to the caller.
            19 -> if (enabled && D_2.c()) {
                com.facebook.internal.p_2.a(S2.u_2(6), com.facebook.internal.n_2.CrashReport)
                com.facebook.internal.p_2.a(S2.u_2(7), com.facebook.internal.n_2.ErrorReport)
                com.facebook.internal.p_2.a(S2.u_2(8), com.facebook.internal.n_2.AnrReport)
            }

            // Each guarded branch first checks CrashShield.isIgnored for its class, and a Throwable
            // from the branch is passed to CrashShield.reportCrash for that class, not propagated.
            20 -> if (enabled && !CrashShield.isIgnored(com.facebook.appevents.n_2::class.java)) {
                try {
                    // The new `m_2` is added to `e` before `d()` runs, so `d()` already sees it.
                    com.facebook.internal.v_2.e.add(com.facebook.appevents.m_2())
                    com.facebook.internal.v_2.d()
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(com.facebook.appevents.n_2::class.java, throwable)
                }
            }

            // Types 21 to 23 only ever set their flag to true; a false `enabled` leaves the
            // current value untouched.
            21 -> if (enabled) {
                com.facebook.o_2.l = true
            }

            22 -> if (enabled) {
                com.facebook.o_2.m = true
            }

            23 -> if (enabled) {
                com.facebook.o_2.n = true
            }

            24 -> if (enabled && !CrashShield.isIgnored(I1.a_2::class.java)) {
                try {
                    // Plain exceptions from scheduling are dropped without being passed to
                    // CrashShield.reportCrash.
                    com.facebook.o_2.c().execute(A5.a_2(1))
                } catch (e: Exception) {
                    // a task that cannot be scheduled is skipped
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(I1.a_2::class.java, throwable)
                }
            }

            25 -> if (enabled && !CrashShield.isIgnored(O1.g_2::class.java)) {
                try {
                    // `a.a()` runs first so that `c` and `d` are read after loading. For example,
                    // if `c` is empty and `d` is null, `b` becomes false; if `c` has entries, `d`
                    // is not read and `b` becomes true.
                    O1.g_2.a.a()
                    // the flag is set only when the loaded set or map holds entries
                    val loadedSet = O1.g_2.c
                    if (loadedSet == null || loadedSet.isEmpty()) {
                        val loadedMap = O1.g_2.d
                        if (loadedMap == null || loadedMap.isEmpty()) {
                            O1.g_2.b = false
                            // Returns from the whole method, so the flag is not set true on this path.
                            return
                        }
                    }
                    O1.g_2.b = true
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(O1.g_2::class.java, throwable)
                }
            }

            // Unlike its neighbours, type 26 has no `CrashShield` guard: only `JSONException` is
            // caught and logged, and any other exception reaches the caller.
            26 -> {
                if (enabled) {
                    val behavior = z_2.APP_EVENTS
                    try {
                        val requestCallback = J1.c_2(0)
                        // The path is `o_2.b()` with "/cloudbridge_settings" appended, sent as
                        // GET, with `J1.c_2(0)` as the callback.
                        val request = com.facebook.u_2(
                            null,
                            com.facebook.o_2.b() + "/cloudbridge_settings",
                            null,
                            y_2.GET,
                            requestCallback
                        )
                        // The request is logged before `d()` is called, so the log entry appears
                        // even if `d()` then throws.
                        B7.c_2.n(
                            behavior,
                            "J1.d",
                            " \n\nCreating Graph Request: \n=============\n%s\n\n ",
                            arrayOf<Any?>(request)
                        )
                        request.d()
                    } catch (exception: JSONException) {
                        B7.c_2.n(
                            behavior,
                            "J1.d",
                            " \n\nGraph Request Exception: \n=============\n%s\n\n ",
                            arrayOf<Any?>(FirestorePigeonParser.stackTraceToString(exception))
                        )
                    }
                }
            }

            27 -> if (enabled && !CrashShield.isIgnored(S1.b_2::class.java)) {
                try {
                    // The flag is set before `a.b()` runs, so it stays true even when `b()` throws
                    // and the throwable goes to `reportCrash`.
                    S1.b_2.b = true
                    S1.b_2.a.b()
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(S1.b_2::class.java, throwable)
                }
            }

            28 -> if (enabled && !CrashShield.isIgnored(Q1.e_2::class.java)) {
                try {
                    F_2.K(A5.a_2(7))
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(Q1.e_2::class.java, throwable)
                }
            }

            else -> if (enabled && !CrashShield.isIgnored(M1.b_2::class.java)) {
                try {
                    // This branch covers type 0 and every type not listed above. As in type 27,
                    // the flag is set to true before `a.a()` runs.
                    M1.b_2.b = true
                    M1.b_2.a.a()
                } catch (throwable: Throwable) {
                    CrashShield.reportCrash(M1.b_2::class.java, throwable)
                }
            }
        }
    }

    /**
     * The message must be a list of at least six items in fixed order: context, path, query,
     * source index, aggregations and a collection-group flag. A wrong type at any position throws
     * `ClassCastException`.
     */
    override fun j(message: Any?, reply: e4.h) {
        val wrapped = ArrayList<Any>()
        val args = message as ArrayList<Any>
        val databaseContext = args[0] as DatabaseContext
        val path = args[1] as String
        val query = args[2] as QueryParameters
        // The `Int` at position 3 indexes the array from `constantsOf(3)`, and an index outside
        // that array throws.
        val firestoreSource = EnumOrdinals.constantsOf(3)[args[3] as Int]
        val aggregations = args[4] as List<Aggregation>
        val isCollectionGroup = args[5] as Boolean
        val callback = FirestoreResultReply(wrapped, reply, 16)

        // The parsed query is bound to the `Firestore` instance that `getFirestore` returns for
        // this context.
        val firestore = FirestorePlugin.getFirestore(databaseContext)

        val parsedQuery = FirestorePigeonParser.parseQuery(firestore, path, isCollectionGroup, query)

        val aggregateFields = ArrayList<Q3.AggregateField>()
        for (aggregation in aggregations) {
            // 0 = count, 1 = sum, 2 = average; other kinds are skipped
            when (EnumOrdinals.kindOf(aggregation.type)) {
                // Duplicate aggregations each add their own field, so two counts yield two count
                // fields.
                0 -> aggregateFields.add(Q3.CountAggregateField(null, "count"))
                1 -> aggregateFields.add(Q3.SumAggregateField(FieldPath.fromDotSeparatedPath(aggregation.field), "sum"))
                2 -> aggregateFields.add(Q3.AverageAggregateField(FieldPath.fromDotSeparatedPath(aggregation.field), "average"))
            }
        }

        // If no aggregation maps to a field, this index throws `IndexOutOfBoundsException` before
        // anything is scheduled. For `[count, sum(a), average(b)]`, `first` is count and
        // `remaining` is `[sum, average]`.
        val first = aggregateFields[0]
        val remaining = aggregateFields.subList(1, aggregateFields.size).toTypedArray()
        val aggregateQuery = Q3.AggregateQuery(
            parsedQuery,
            AggregateFields().apply {
                add(first)
                addAll(Arrays.asList<Q3.AggregateField>(*remaining))
            }
        )
        // The query runs off the calling thread. The runner also receives the original
        // `aggregations` list and the callback that completes the reply.
        FlutterFirebasePlugin.cachedThreadPool.execute(AggregateQueryRunner(aggregateQuery, firestoreSource, aggregations, callback))
    }

    /**
     * Type 1 returns the `Void` result or throws a `FirestoreError`: status exceptions are mapped
     * through `exceptionFromStatus`, an existing `FirestoreError` is kept, and anything else is
     * wrapped with `UNKNOWN`. Other types return `TaskValue.value`, give null for
     * `NoResultException`, and rethrow any other exception; a null exception makes `!!` throw.
     */
    override fun then(task: Task<Any?>): Any? = when (type) {
        1 -> if (task.isSuccessful) task.result as Void?
             else task.exception.let { exception: Exception? ->
                 throw when (exception) {
                     is StatusException -> a4.StatusErrors.exceptionFromStatus(exception.status)
                     is StatusRuntimeException -> a4.StatusErrors.exceptionFromStatus(exception.status)
                     else -> exception
                 }.let { transformedException: Exception? ->
                     if (transformedException is FirestoreError) transformedException
                     else FirestoreError(transformedException!!.message, ErrorCode.UNKNOWN, transformedException)
                 }
             }
        else -> if (task.isSuccessful) (task.result as o3.TaskValue).value
                else task.exception.let { exception: Exception? ->
                    if (exception is m4.NoResultException) null
                    else throw exception!!
                }
    }
}
