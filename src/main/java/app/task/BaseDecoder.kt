/*
 * Gives a partial implementation of o8.c_2 and o8.a_2. Every index-based read ignores its
 * descriptor and index and forwards to the matching plain read, and nested reads return this same
 * object, so one instance serves at every depth. Plain reads of boolean, char, double, float, enum
 * index and string throw through unsupportedUntyped unless a subclass overrides them, while byte,
 * int, long and short reads stay abstract. Decoding a value hands this object to the
 * deserializer's deserialize. The class also declares unrelated abstract byte, string and waiter
 * hooks, a helper that enqueues a work request, and static helpers for rounding, argument checks,
 * error details and event bundles.
 */
package app.task

import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import androidx.work.p_2
import io.flutter.plugins.firebase.crashlytics.FlutterError
import u7.o_2
import w3.q_2

abstract class BaseDecoder : o8.c_2, o8.a_2 {

    /**
     * These hooks have no body in this class, so each concrete subclass must supply all of them.
     */
    abstract fun decodeStringBytes(bytes: ByteArray, offset: Int, length: Int): String?
    abstract fun linkHandles(waiter: W0.h, next: W0.h?)
    abstract fun matchesBounds(future: W0.i_2, expected: W0.d_2?, updated: W0.d_2?): Boolean
    abstract fun matchesHandles(future: W0.i_2, expected: W0.h?, updated: W0.h?): Boolean
    abstract fun matchesPair(future: W0.i_2, expected: Any?, updated: Any?): Boolean
    abstract fun writeStringBytes(text: String, bytes: ByteArray, offset: Int, length: Int): Int
    abstract fun compareBytes(bytes: ByteArray, offset: Int, limit: Int): Int
    abstract fun bindToThread(waiter: W0.h, thread: Thread?)

    /**
     * True exactly when compareBytes reports 0 for the same range.
     */
    fun compareBytesEqual(bytes: ByteArray, offset: Int, limit: Int): Boolean =
        compareBytes(bytes, offset, limit) == 0

    /**
     * Does nothing, since c() and z() return this object and no per-structure state is kept.
     */
    override fun b(descriptor: n8.g_2) {
    }

    /**
     * Throws rather than returning; a subclass override replaces the throw, and the same holds for
     * s, q, o, i and w.
     */
    override fun r(): Boolean {
        unsupportedUntyped()
    }

    abstract override fun C(): Byte

    override fun s(): Char {
        unsupportedUntyped()
    }

    override fun q(): Double {
        unsupportedUntyped()
    }

    override fun o(): Float {
        unsupportedUntyped()
    }

    abstract override fun f(): Int

    abstract override fun h(): Long

    override fun i(enumDescriptor: n8.g_2): Int {
        unsupportedUntyped()
    }

    override fun z(descriptor: n8.g_2): o8.c_2 = this

    /**
     * Always true here, so j decodes its value unless a subclass changes x().
     */
    override fun x(): Boolean = true

    abstract override fun n(): Short

    override fun w(): String {
        unsupportedUntyped()
    }

    override fun c(descriptor: n8.g_2): o8.a_2 {
        return this
    }

    /**
     * Positional reads ignore descriptor and index and simply repeat the plain read, as in each
     * override down to g.
     */
    override fun E(
        descriptor: n8.g_2, index: Int
    ): Boolean = r()

    override fun A(
        descriptor: n8.g_2, index: Int
    ): Byte = C()

    override fun t(
        descriptor: n8.g_2, index: Int
    ): Char = s()

    override fun y(
        descriptor: n8.g_2, index: Int
    ): Double = q()

    override fun k(
        descriptor: n8.g_2,
        index: Int
    ): Float = o()

    /**
     * Because z returns this, the nested decoder is this object whatever descriptor.g(index)
     * yields.
     */
    override fun l(
        descriptor: n8.g_2, index: Int
    ): o8.c_2 = z(descriptor.g(index))

    override fun v(descriptor: n8.g_2, index: Int): Int = f()

    override fun p(descriptor: n8.g_2, index: Int): Long = h()

    override fun <T : Any> j(
        descriptor: n8.g_2,
        index: Int,
        deserializer: l8.b_2<T?>,
        previousValue: T?
    ): T? {
        // Returns null only when descriptor.b() and x() are both false; with this class's x(),
        // that never happens.
        if (!deserializer.descriptor.b() && !x()) {
            return null
        }
        return u(deserializer)
    }

    override fun <T> m(
        descriptor: n8.g_2,
        index: Int,
        deserializer: l8.b_2<T>,
        previousValue: T?
    ): T {
        // previousValue is never consulted, so a decoded value replaces any existing one.
        return u(deserializer)
    }

    override fun B(
        descriptor: n8.g_2,
        index: Int
    ): Short = n()

    override fun g(
        descriptor: n8.g_2,
        index: Int
    ): String = w()

    override fun <T> u(
        deserializer: l8.b_2<T>
    ): T = deserializer.deserialize(this)

    fun unsupportedUntyped(): Nothing {
        // The message names the runtime class, so it shows the concrete subclass rather than
        // BaseDecoder.
        throw l8.g_2("${this@BaseDecoder::class} can't retrieve untyped values")
    }

    fun enqueueWork(manager: M0.l_2, request: p_2) {
        val listRequests = listOf(request)
        if (listRequests.isEmpty()) {
            throw IllegalArgumentException("enqueue needs at least one WorkRequest.")
        } else {
            // The single request is wrapped in M0.e_2; when its f flag is false, a V0.d_2 built
            // from it goes to manager.f.O, otherwise only a message such as "Already enqueued work
            // ids (a, b)" is logged.
            val process = M0.e_2(manager, listRequests)
            if (!process.f) {
                val runnable = V0.d_2(process)
                manager.f.O(runnable)
            } else {
                val logger = androidx.work.o_2.d()
                val ids = TextUtils.join(", ", process.d)
                val message = W3.k_2.g("Already enqueued work ids (", ids, ")")
                val error = arrayOf<Throwable>()
                logger.g(M0.e_2.g, message, *error)
            }
        }
    }

    companion object {
        @JvmField
        var sharedNames: Array<String>? = null

        @JvmField
        var emptyText: String? = ""

        @JvmStatic
        fun logOnDemandEvents(e: FlutterError) {
            // The two counters are read only for logging at DEBUG, when the FirebaseCrashlytics
            // tag allows it; the error itself goes to core.p.a.a as a w3.n_2 built with 0.
            val core: q_2 = s3.b_2.a().a
            val counters: o_2 = core.c

            val recorded = counters.u.get()
            val recordedMessage = "Recorded on-demand fatal events: $recorded"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", recordedMessage, null)

            val dropped = counters.v.get()
            val droppedMessage = "Dropped on-demand fatal events: $dropped"
            if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) Log.d("FirebaseCrashlytics", droppedMessage, null)

            val uncaught = w3.n_2(core, e, 0)
            core.p.a.a(uncaught)
        }

        @JvmStatic
        fun roundDoubleToInt(value: Double): Int {
            // NaN is rejected first because it compares false against both bounds. Out-of-range
            // values clamp, so 3e9 gives Int.MAX_VALUE, and Math.round rounds halves upward, so
            // 2.5 gives 3 and -2.5 gives -2.
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")

            return when {
                value > Int.MAX_VALUE -> Int.MAX_VALUE
                value < Int.MIN_VALUE -> Int.MIN_VALUE
                else -> Math.round(value).toInt()
            }
        }

        @JvmStatic
        fun roundFloatToInt(value: Float): Int {
            if (value.isNaN()) throw IllegalArgumentException("Cannot round NaN value.")
            // Math.round on a Float already saturates to the Int range, so positive infinity gives
            // Int.MAX_VALUE without explicit bounds.
            return Math.round(value)
        }

        @JvmStatic
        fun require(value: Any?,
                    message: String?,
                    condition: Boolean) {
            // Throws only when condition is false, wrapping the result of J1.d_2.m(message, value)
            // in D7.h.
            if (!condition) {
                throw D7.h(J1.d_2.m(message, value))
            }
        }

        @JvmStatic
        fun throwableDetails(e: Throwable): ArrayList<Any?> {
            // Always three entries: n, message and null for i7.l_2; otherwise toString, simple
            // class name and cause plus stack trace, e.g. IllegalStateException("x") gives
            // "java.lang.IllegalStateException: x", "IllegalStateException", "Cause: null,
            // Stacktrace: ...".
            val details = ArrayList<Any?>(3)
            if (e is i7.l_2) {
                details.add(e.n)
                details.add(e.message)
                details.add(null)
            } else {
                val message = e.toString()
                details.add(message)
                details.add(e.javaClass.simpleName)
                val stack = StringBuilder("Cause: ").append(e.cause)
                        .append(", Stacktrace: ").append(Log.getStackTraceString(e)).toString()
                details.add(stack)
            }
            return details
        }

        @JvmStatic
        fun throwableDetailsAlt(e: Throwable): ArrayList<Any?> {
            // Same layout as throwableDetails, but the short form is used for n7.b_2.
            val details = ArrayList<Any?>(3)
            if (e is n7.b_2) {
                details.add(e.n)
                details.add(e.message)
                details.add(null)
            } else {
                val message = e.toString()
                details.add(message)
                details.add(e.javaClass.simpleName)
                val stack = StringBuilder("Cause: ").append(e.cause)
                        .append(", Stacktrace: ").append(Log.getStackTraceString(e)).toString()
                details.add(stack)
            }
            return details
        }

        @JvmStatic
        fun toEventBundles(events: ArrayList<H2.k_2>) : ArrayList<Any> {
            // One Bundle per event in input order, holding item.a under event_type and item.b
            // under event_timestamp; an empty list gives an empty result.
            val eventBundles = ArrayList<Any>()
            for(item in events) {
                val bundle = Bundle()
                bundle.putInt("event_type",item.a)
                bundle.putLong("event_timestamp",item.b)
                eventBundles.add(bundle)
            }
            return eventBundles
        }
    }

}
