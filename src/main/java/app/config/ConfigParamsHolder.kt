/*
 * Holds one target object and a numeric kind, and each method uses target as whatever type its
 * role needs. The roles are reading notification data from a Bundle, building trace metrics,
 * encoding barcodes, handling remote-config method-channel calls, continuing auth tasks, providing
 * instances, and collecting list or map entries. A method used on an instance built for another
 * role fails with a ClassCastException. The typed notification getters go through getValue and add
 * JSON, number or resource parsing on top of it. On bad input they log and return null rather than
 * throw.
 */
package app.config

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.util.Log

import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.internal.zzal
import com.google.firebase.auth.internal.zzz
import com.google.firebase.perf.metrics.Counter
import com.google.firebase.perf.metrics.Trace
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.v1.TraceMetric

import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.EnumMap
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.MissingFormatArgumentException
import java.util.concurrent.atomic.AtomicLong

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import b2.RemoteConfigManager
import C7.Provider
import d4.ThreadPool
import barcode.BarcodeWriter
import sdk.callback.Instrument
import k3.AnalyticsEventObserver
import k3.AnalyticsListener
import barcode.BarcodeEncoder
import o3.AuthCredentialException
import o3.ContextHolder
import p3.ProviderResult
import Q3.TaskExecutor
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import q8.Property
import q8.PropertyMap
import S0.Wrapper
import t2.ConfigManager
import u2.EventLogger
import u3.Lifecycle
import Y5.SdkLogger

class ConfigParamsHolder : ActivityCallbacks, BarcodeWriter, MethodChannel.MethodCallHandler, Continuation<Any?, Any?>, OnSuccessListener<Any?>, EventLogger, Provider, Lifecycle {
    // Selects which of the behaviours below this instance serves.
    @JvmField
    val kind: Int

    /**
     * Set by the constructors: kind 4 holds a Bundle copy, 7 a LinkedHashMap, 10 an ArrayList and
     * 11 an AtomicLong. Any other kind passed to the single-argument constructor gets a
     * BarcodeEncoder(0).
     */
    @JvmField
    var target: Any? = null

    /**
     * flag is ignored, and target stays null until assigned through the public field.
     */
    constructor(kindValue: Int, flag: Boolean) {
        kind = kindValue
    }

    constructor(value: Any?, kindValue: Int) {
        kind = kindValue
        this.target = value
    }

    constructor(kindValue: Int) {
        kind = kindValue
        // The kind alone decides the payload, so for example ConfigParamsHolder(10) is ready for
        // addEntry and toString.
        target = when (kindValue) {
            7 -> LinkedHashMap<Any?, Any?>()
            10 -> ArrayList<Any?>()
            11 -> AtomicLong()
            else -> BarcodeEncoder(0)
        }
    }

    constructor(bundle: Bundle?) {
        kind = 4
        if (bundle == null) {
            throw NullPointerException("data")
        }
        // Copies the incoming Bundle, so later changes to the caller's Bundle are not seen through
        // getValue or filterBundle.
        target = Bundle(bundle)
    }

    /**
     * Stores the pair as a single "key=value" string, so addEntry(1, "a") adds "a=1". Only valid
     * when target is a list, as set up by kind 10.
     */
    fun addEntry(value: Any?, key: String) {
        (target as ArrayList<String>).add(key + "=" + value)
    }

    /**
     * Converts the Trace in target into a TraceMetric and recurses into each subtrace by wrapping
     * it with kind 13. Nested traces therefore become nested metrics of any depth.
     */
    fun buildTraceMetric(): TraceMetric {
        val builder = TraceMetric.newBuilder()
        val trace = target as Trace
        builder.setName(trace.w)
        builder.setStartTime(trace.D.n)
        builder.setDuration(trace.D.b(trace.E))
        for (counter in trace.x.values as Collection<Counter>) {
            // Each counter contributes one named value, and a later counter with the same key
            // replaces an earlier one in the builder map.
            builder.putCounter(counter.u.get(), counter.n)
        }
        val subtraces = trace.A_2
        if (!subtraces.isEmpty()) {
            for (subtrace in subtraces as ArrayList<Trace>) {
                builder.addSubtrace(ConfigParamsHolder(subtrace, 13).buildTraceMetric())
            }
        }
        builder.putAllAttributes(trace.attributes)
        // The sessions are copied while holding the monitor of the object being read, so writers
        // that lock the same object cannot change it mid-copy. Null entries are dropped.
        val list = synchronized(trace.z) {
            val nonNullSessions = ArrayList<PerfSession>()
            for (session in trace.z as List<PerfSession?>) {
                if (session != null) {
                    nonNullSessions.add(session)
                }
            }
            Collections.unmodifiableList(nonNullSessions)
        }
        val sessions = PerfSession.b(list)
        // Sessions are attached only when the conversion returns a non-null array.
        if (sessions != null) {
            builder.addAllSessions(Arrays.asList(*sessions))
        }
        return builder.build() as TraceMetric
    }

    /**
     * Wraps the map held in target, which putProperty fills, into a PropertyMap.
     */
    fun wrapMap(): PropertyMap = PropertyMap(target as LinkedHashMap<String, Property?>)

    /**
     * Forwards the bundle to the listener in target under two fixed strings, and the bundle is
     * passed unchanged.
     */
    override fun logAnalyticsEvent(bundle: Bundle) {
        (target as AnalyticsListener as AnalyticsEventObserver).logEvent("clx", "_ae", bundle)
    }

    override fun encodeBarcode(contents: String, format: Int, hints: EnumMap<*, *>): barcode.BitMatrix {
        // Only format 15 is accepted, and any other value throws with the format's name in the
        // message.
        if (format != 15) {
            throw IllegalArgumentException("Can only encode UPC-A, but got " + com.ironsource.A.y(format))
        }
        // Prepends a "0" and delegates as format 8, so contents "12345678901" are encoded as
        // "012345678901".
        return (target as BarcodeEncoder).encodeBarcode("0$contents", 8, hints)
    }

    fun getBoolean(key: String): Boolean {
        val value = getValue(key)
        // True only for "1" or a case-insensitive "true". A missing key gives null, which matches
        // neither, so the result is false.
        return "1" == value || value.equals("true", ignoreCase = true)
    }

    fun getInteger(key: String): Int? {
        val value = getValue(key)
        if (value.isNullOrEmpty()) {
            return null
        }
        try {
            // An empty or missing value was already turned into null above. Here "42" gives 42 and
            // "abc" falls into the catch.
            return Integer.valueOf(Integer.parseInt(value))
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of ${stripNotificationPrefix(key)}($value) into an int"
            )
            return null
        }
    }

    /**
     * Builds a new object on every call. Kind 8 creates a ConfigManager with its own single-thread
     * pool and TaskExecutor each time.
     */
    override fun get(): Any? {
        when (kind) {
            8 -> {
                val context = (target as ContextHolder).context as Context
                val threadPool = ThreadPool(1)
                val taskExecutor = TaskExecutor(1)
                return ConfigManager(context, threadPool, taskExecutor)
            }
            else -> {
                val instrument = (target as Wrapper).value as Instrument
                // Any other kind unwraps the Instrument held in the Wrapper and passes it to a
                // static helper before returning the same object.
                com.facebook.appevents.g_2.l(instrument)
                return instrument
            }
        }
    }

    /**
     * Shared by the light, vibration and localization getters. Missing, empty and malformed values
     * all come back as null, and only the malformed case logs.
     */
    fun getJsonArray(key: String): JSONArray? {
        val valString = getValue(key)
        if (valString.isNullOrEmpty()) {
            return null
        }
        return try {
            JSONArray(valString)
        } catch (e: JSONException) {
            Log.w(
                "NotificationParams",
                "Malformed JSON for key ${stripNotificationPrefix(key)}: $valString, falling back to default"
            )
            null
        }
    }

    /**
     * Expects exactly three entries, such as ["#FF0000", 100, 200], which yields the parsed color
     * followed by 100 and 200.
     */
    fun getLightSettings(): IntArray? {
        val valJsonArray = getJsonArray("gcm.n.light_settings")
        if (valJsonArray == null) {
            return null
        }
        val colorType = IntArray(3)
        try {
            if (valJsonArray.length() != 3) {
                throw JSONException("lightSettings don't have all three fields")
            }
            val colorString = valJsonArray.optString(0)
            // An unknown color string makes Color.parseColor throw IllegalArgumentException, which
            // is caught below together with the explicit check on the next line.
            val result = Color.parseColor(colorString)
            if (result == -16777216) {
                throw IllegalArgumentException("Transparent color is invalid")
            }
            colorType[0] = result
            // optInt yields 0 for an entry that is not a number instead of throwing.
            colorType[1] = valJsonArray.optInt(1)
            colorType[2] = valJsonArray.optInt(2)
            return colorType
        } catch (e: JSONException) {
            Log.w("NotificationParams", "LightSettings is invalid: $valJsonArray. Skipping setting LightSettings")
            return null
        } catch (e: IllegalArgumentException) {
            Log.w("NotificationParams", "LightSettings is invalid: $valJsonArray. ${e.message}. Skipping setting LightSettings")
            return null
        }
    }

    /**
     * For "gcm.n.body" this reads "gcm.n.body_loc_args", and getValue also tries
     * "gcm.notification.body_loc_args". Each entry becomes a string via optString, and an empty
     * JSON array gives an empty result.
     */
    fun getLocArgs(key: String): Array<out Any?>? {
        val valJsonArray = getJsonArray("${key}_loc_args")
        if (valJsonArray == null) {
            return null
        }
        val length = valJsonArray.length()
        val result = arrayOfNulls<String>(length)
        for (index in 0 until length) {
            result[index] = valJsonArray.optString(index)
        }
        return result
    }

    /**
     * Uses the same suffix scheme as getLocArgs, so "gcm.n.title" maps to "gcm.n.title_loc_key".
     */
    fun getLocKey(key: String): String? {
        return getValue("${key}_loc_key")
    }

    fun getEventTime(): Long? {
        // The raw value must be a decimal long. "1700" gives 1700, while a decimal point or
        // letters log and give null.
        val value = getValue("gcm.n.event_time")
        if (value.isNullOrEmpty()) {
            return null
        }
        return try {
            value.toLong()
        } catch (e: NumberFormatException) {
            Log.w(
                "NotificationParams",
                "Couldn't parse value of ${stripNotificationPrefix("gcm.n.event_time")}($value) into a long"
            )
            null
        }
    }

    /**
     * A literal value wins over the localized one. Otherwise the "_loc_key" names a string
     * resource in package packageName, formatted with the "_loc_args" when present. A missing resource or
     * too few arguments gives null.
     */
    fun getLocalizedString(packageName: String, resources: Resources, key: String): String? {
        val valString = getValue(key)
        if (!valString.isNullOrEmpty()) {
            return valString
        }
        var locKey = getLocKey(key)
        if (locKey.isNullOrEmpty()) {
            return null
        }
        // getIdentifier returns 0 when no string resource of that name exists in the package,
        // which is treated as not found.
        val resId = resources.getIdentifier(locKey, "string", packageName)
        if (resId == 0) {
            Log.w(
                "NotificationParams",
                stripNotificationPrefix("${key}_loc_key") + " resource not found: " + key + " Default value will be used."
            )
            return null
        }
        var locArgs = getLocArgs(key)
        if (locArgs == null) {
            // Without arguments, the resource text is returned as stored, with no formatting
            // applied.
            return resources.getString(resId)
        }
        return try {
            // Format placeholders beyond the supplied arguments raise
            // MissingFormatArgumentException. Extra arguments are ignored by the formatter.
            resources.getString(resId, *locArgs)
        } catch (e: MissingFormatArgumentException) {
            Log.w(
                "NotificationParams",
                "Missing format argument for " + stripNotificationPrefix(key) + ": " + Arrays.toString(locArgs) + " Default value will be used.",
                e
            )
            null
        }
    }

    /**
     * Looks up key in the held Bundle, falling back from "gcm.n." to "gcm.notification." only when
     * the short key is absent. For "gcm.n.title", the value under "gcm.n.title" is used if
     * present, otherwise the value under "gcm.notification.title".
     */
    fun getValue(key: String): String? {
        val bundleValue = (target as Bundle)

        if (!bundleValue.containsKey(key)) {
            if (key.startsWith("gcm.n.")) {
                // replace rewrites every occurrence of "gcm.n." in the key, not just the leading
                // one.
                val alternativeKey = key.replace("gcm.n.", "gcm.notification.")
                if (bundleValue.containsKey(alternativeKey)) {
                    // Use the alternative key
                    return bundleValue.getString(alternativeKey)
                }
            }
            // Key not found
            return null
        }
        // Key found, return its value
        return bundleValue.getString(key)
    }

    /**
     * Needs at least two entries, so [0, 200, 100] gives a LongArray of three, while [] or [300]
     * log and give null.
     */
    fun getVibrateTimings(): LongArray? {
        val valJsonArray = getJsonArray("gcm.n.vibrate_timings")
        if (valJsonArray == null) {
            return null
        }
        return try {
            if (valJsonArray.length() <= 1) {
                throw JSONException("vibrateTimings have invalid length")
            }
            val length = valJsonArray.length()
            val result = LongArray(length)
            for (i in 0 until length) {
                // optLong turns an entry that is not a number into 0 rather than failing.
                result[i] = valJsonArray.optLong(i)
            }
            result
        } catch (e: JSONException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $valJsonArray. Skipping setting vibrateTimings.")
            return null
        } catch (e: NumberFormatException) {
            Log.w("NotificationParams", "User defined vibrateTimings is invalid: $valJsonArray. Skipping setting vibrateTimings.")
            return null
        }
    }

    /**
     * Map arguments are turned into JSON objects.
     */
    override fun onMethodCall(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "setRemoteConfigEventProperties" -> {
                // A null argument map completes the call with null and stores nothing.
                val properties = call.arguments as Map<*, *>? ?: return result.success(null)
                // The Flutter map is turned into JSON text and parsed again, so the manager
                // receives a fresh JSONObject. A parse failure is rethrown unchecked instead of
                // being reported to the caller.
                val json = JSONObject(properties).toString()
                try {
                    val jsonObject = JSONObject(json)
                    RemoteConfigManager.instance.setEventProperties(jsonObject)
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
                result.success(null)
            }
            "fastFetchRemoteConfigAll" -> {
                // Each fetch branch first logs a fixed message while holding the manager
                // instance's monitor, and then fetches outside that lock.
                synchronized(RemoteConfigManager.instance) {
                    SdkLogger.Companion.getInstance()
                        .log("TorleLiaSDK.RemoteConfigManager", "TorleLiaSDK Version:1.2.9.3,not support remote config!")
                }
                // The whole configuration is returned to Dart as its JSON string.
                val json = RemoteConfigManager.instance.fetchAll().toString()
                result.success(json)
            }
            "setRemoteDefaultConfig" -> {
                // A config that is no JSON array is not stored, and the caller gets an error.
                val config = call.arguments as String?
                try {
                    val jsonArray = JSONArray(config)
                    RemoteConfigManager.instance.setDefaultConfig(jsonArray)
                } catch (e: Exception) {
                    return result.error("INVALID", e.toString(), null)
                }
                result.success(null)
            }
            "fastFetchRemoteConfig" -> {
                // An empty or null key skips the lookup and answers null.
                if (!TextUtils.isEmpty(call.arguments as String?)) {
                    synchronized(RemoteConfigManager.instance) {
                        SdkLogger.Companion.getInstance()
                            .log("TorleLiaSDK.RemoteConfigManager", "TorleLiaSDK Version:1.2.9.3,not support remote config!")
                    }
                    try {
                        // A missing entry or any exception during the fetch is answered with null,
                        // so Dart cannot tell a missing key from a failure.
                        result.success(RemoteConfigManager.instance.fetch(call.arguments as String)?.toString())
                    } catch (e: Exception) {
                        result.success(null)
                    }
                } else {
                    result.success(null)
                }
            }
            "asyncFetchRemoteConfigAll" -> {
                synchronized(RemoteConfigManager.instance) {
                    SdkLogger.Companion.getInstance()
                        .log("TorleLiaSDK.RemoteConfigManager", "TorleLiaSDK Version:1.2.9.3,not support remote config!")
                }
                result.success(RemoteConfigManager.instance.fetchAll().toString())
            }
            "asyncFetchRemoteConfig" -> {
                if (!TextUtils.isEmpty(call.arguments as String?)) {
                    synchronized(RemoteConfigManager.instance) {
                        SdkLogger.Companion.getInstance()
                            .log("TorleLiaSDK.RemoteConfigManager", "TorleLiaSDK Version:1.2.9.3,not support remote config!")
                    }
                    // Unlike the fast variant, an exception here is not caught and propagates out
                    // of onMethodCall.
                    return result.success(RemoteConfigManager.instance.fetch(call.arguments as String)?.toString())
                }
                result.success(null)
            }
            "setRemoteConfigUserProperties" -> {
                // Uses the same round trip through JSON text as the event-properties branch, but
                // stores the result as user properties.
                val properties = call.arguments as Map<*, *>? ?: return result.success(null)
                val json = JSONObject(properties).toString()
                try {
                    val jsonObject = JSONObject(json)
                    RemoteConfigManager.instance.setUserProperties(jsonObject)
                } catch (e: JSONException) {
                    throw RuntimeException(e)
                }
                result.success(null)
            }
            else -> {
                // Unknown method names are logged and reported back as not implemented.
                Log.e("SELog_Flutter.SeRemoteConfigFlutterPlugin", "Not implemented method: " + call.method)
                result.notImplemented()
            }
        }
    }

    /**
     * Completes the TaskCompletionSource held in target with a ProviderResult built from the
     * string result. A TaskCompletionSource can be completed only once, so a second success call
     * fails.
     */
    override fun onSuccess(result: Any?) {
        val appId = result as String?
        val providerResult = ProviderResult(null, null, appId)
        (target as TaskCompletionSource<ProviderResult>).setResult(providerResult)
    }

    /**
     * Reports a failure through the success path of the held channel result, as a map of the form
     * {"code": code, "data": {}}.
     */
    fun onFail(code: Int) {
        val result = target as MethodChannel.Result

        val exceptionMap: MutableMap<String, Any?> = HashMap<String, Any?>()
        val unknownExceptionMap: MutableMap<String, Any?> = HashMap<String, Any?>()
        unknownExceptionMap["code"] = code
        unknownExceptionMap["data"] = exceptionMap
        result.success(unknownExceptionMap)
    }

    fun filterBundle(): Bundle {
        val tagValue = (target as Bundle)
        val tagBundle = Bundle(tagValue)
        // Iterates the original's keys while removing from the copy, so the set being looped over
        // is never modified. Only "from" and keys starting with "google.c.a." survive.
        for (tag in tagValue.keySet()) {
            if (!tag.startsWith("google.c.a.") && tag != "from") {
                tagBundle.remove(tag)
            }
        }
        return tagBundle
    }

    /**
     * Returns the value previously stored under key, or null if there was none.
     */
    fun putProperty(key: String, value: Property?): Property? = (target as LinkedHashMap<String, Property?>).put(key, value)

    /**
     * When the holder has no w, the incoming task is passed through unchanged. Otherwise a
     * successful result is rebuilt as a new zzz carrying w, and a failure has w attached when it
     * is an AuthCredentialException.
     */
    override fun then(task: Task<Any?>): Any? {
        val authHolder = target as zzal
        if (authHolder.w == null) {
            return task
        }
        if (task.isSuccessful) {
            val result = task.result as AuthResult
            val user = (result as zzz).n
            val credential = authHolder.w
            val additionalInfo = result.u
            return Tasks.forResult(zzz(user, additionalInfo, credential))
        }
        val exceptionObject = task.exception
        if (exceptionObject is AuthCredentialException) {
            exceptionObject.credential = authHolder.w
        }
        return Tasks.forException<Any?>(exceptionObject as Exception)
    }

    override fun toString(): String {
        return when (kind) {
            // Only kind 10 prints its list, for example "[a=1, b=2]", and every other kind uses
            // the default object text.
            10 -> (target as ArrayList<*>).toString()
            else -> super.toString()
        }
    }

    companion object {
        @JvmStatic
        fun hasNotificationFlag(bundle: Bundle): Boolean {
            // The flag counts as set only when the value is exactly "1", under either the short or
            // the long key form.
            val firstKey = "1" == bundle.getString("gcm.n.e")
            return firstKey || "1" == bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification."))
        }

        @JvmStatic
        fun stripNotificationPrefix(key: String): String {
            // "gcm.n.title" becomes "title", while "gcm.notification.title" and other keys are
            // returned unchanged.
            return if (key.startsWith("gcm.n.")) key.substring("gcm.n.".length) else key
        }
    }
}
