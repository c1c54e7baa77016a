/*
 * Gathers shared helpers in one object: stream copying and quiet closing, app and device facts
 * read from Android (label, version, channel meta-data, screen, locale, time zone, user agent), an
 * anonymous device id persisted in shared preferences, registration of Flutter cookie message
 * channels, an undispatched coroutine start helper, a reflective message call into another
 * runtime, and a text-mode estimator. Most functions are independent and can be called in any
 * order. The state they share is the cached class reference used by sendUnityMessage, the lock on
 * SdkUtils's class object that serializes package-info lookups, and the stored device id.
 * findBreakIndex relies on computeLineCounts and the character predicates below it to score its
 * six modes.
 */
package app.event.json

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Build
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.WindowManager
import android.webkit.WebView
import app.cache.CacheConfig
import app.context.ScopeBuilder
import app.coroutines.CoroutineUtils
import app.coroutines.DispatcherHolder
import app.coroutines.JobHolder
import app.coroutines.ResultFailure
import app.coroutines.internal.ScopedContinuation
import app.crash.CrashShield
import app.event.SdkStateHolder
import app.functions.SuspendBlock
import model.AdInfo
import app.intrinsics.CoroutineSingletons
import app.io.InputSource
import app.io.OutputSink
import io.flutter.plugin.common.BinaryMessenger
import app.runner.MessageChannel
import app.store.DefaultPolicy
import app.store.NamedScope
import app.store.core.NameOption
import app.webview.channel.CookieHostApi
import app.webview.channel.CookieMessageHandler
import app.webview.channel.StandardCodec
import com.facebook.appevents.k_2
import java.io.Closeable
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.io.Serializable
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.ceil
import kotlin.math.min

/**
 * Shared helper functions used across the SDK.
 */
object SdkUtils {

    /**
     * Throws NullPointerException with the given message when value is null; the message may
     * itself be null, which gives an exception with no detail text.
     */
    @JvmStatic
    fun checkNotNull(value: Any?, message: String?) {
        if (value == null) throw NullPointerException(message)
    }

    @JvmField
    val cacheConfig = CacheConfig(9)

    /**
     * Filled by the first successful lookup in sendUnityMessage and reused afterwards; a failed
     * lookup leaves it null, so the next call tries again.
     */
    @JvmField
    var unityPlayerClass: Class<*>? = null

    /**
     * A null closeable is a no-op. RuntimeExceptions thrown by close are rethrown unchanged, while
     * checked exceptions such as IOException are swallowed.
     */
    @JvmStatic
    fun closeQuietly(closeable: Closeable?) {
        try {
            closeable?.close()
        } catch (e: RuntimeException) {
            throw e
        } catch (e: Exception) {
            // ignored
        }
    }

    /**
     * Copies exactly bytesToCopy bytes in chunks of at most 8192. For example, 10000 bytes are
     * read as 8192 and then 1808. A read that returns fewer bytes than requested aborts with
     * IOException, and bytes already written stay written. Zero or negative counts copy nothing.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyBytes(from: InputSource, to: OutputSink, bytesToCopy: Int) {
        var size = bytesToCopy
        val tempBuffer = ByteArray(8192)
        while (size > 0) {
            val amountToRead = min(size, tempBuffer.size)
            val amountRead = from.read(tempBuffer, 0, amountToRead)
            if (amountRead != amountToRead) {
                throw IOException("Failed to copy the given amount of bytes from the inputstream to the output stream.")
            }
            size -= amountRead
            to.write(tempBuffer, 0, amountRead)
        }
    }

    /**
     * Copies until read reports end of stream with -1. Neither stream is flushed or closed here,
     * so the caller stays responsible for both.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun copyStream(input: InputStream, output: OutputStream) {
        val buffer = ByteArray(8192)
        while (true) {
            val read = input.read(buffer)
            if (read == -1) break
            output.write(buffer, 0, read)
        }
    }

    /**
     * Double-checked locking on k_2.c(): the unlocked check skips the lock once an id exists, and
     * the second check inside the lock keeps two threads from both loading or generating one.
     */
    @JvmStatic
    fun getAnonymousDeviceId(context: Context): String {
        if (k_2.a() == null) {
            synchronized(k_2.c()) {
                if (k_2.a() == null) {
                    val pref = context.getSharedPreferences(
                        "com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE,
                    )
                    // A stored id from an earlier run is preferred. Each assignment to k_2.f is
                    // skipped when CrashShield reports k_2 as ignored, and a throw during it is
                    // reported rather than propagated.
                    val storedId = pref.getString("anonymousAppDeviceGUID", null)
                    if (!CrashShield.isIgnored(k_2::class.java)) {
                        try {
                            k_2.f = storedId
                        } catch (e: Throwable) {
                            CrashShield.reportCrash(k_2::class.java, e)
                        }
                    }

                    // Only when no usable stored id was found is a random UUID with a fixed suffix
                    // created and written back, so later runs reuse it.
                    if (k_2.a() == null) {
                        val newId = UUID.randomUUID().toString() + "XZ"
                        if (!CrashShield.isIgnored(k_2::class.java)) {
                            try {
                                k_2.f = newId
                            } catch (e: Throwable) {
                                CrashShield.reportCrash(k_2::class.java, e)
                            }
                        }
                        // apply() commits the preference change asynchronously, so the in-memory
                        // value is what this call returns, even before the write reaches disk.
                        context.getSharedPreferences(
                            "com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE,
                        ).edit()
                            .putString("anonymousAppDeviceGUID", k_2.a())
                            .apply()
                    }
                }
            }
        }

        // kotlin.checkNotNull throws IllegalStateException if k_2.a() is still null at this point.
        return kotlin.checkNotNull(k_2.a())
    }

    /**
     * Returns an empty string for a null context, a null label, or any exception (such as the
     * package not being found); exceptions are also sent to the SDK logger.
     */
    @JvmStatic
    fun getAppLabel(context: Context?): String {
        if (context == null) {
            return ""
        }
        return try {
            val packageManager = context.packageManager
            val applicationInfo = packageManager.getApplicationInfo(
                context.packageName,
                PackageManager.GET_META_DATA,
            )
            val appName = applicationInfo.loadLabel(packageManager) ?: return ""
            appName.toString()
        } catch (e: Exception) {
            SdkStateHolder.sdk.getLogger().reportException(e)
            ""
        }
    }

    /**
     * Returns -1 for a null context, a failed lookup, or when g_2.I rejects the fetched
     * PackageInfo.
     */
    @JvmStatic
    fun getAppVersionCode(context: Context?): Int {
        if (context == null) return -1
        var pi: PackageInfo? = null
        try {
            val name = context.packageName
            // Locking on SdkUtils's class object serializes package-info queries between this
            // method and getAppVersionName.
            synchronized(SdkUtils::class.java) {
                pi = context.packageManager.getPackageInfo(name, 0)
            }
        } catch (e: Throwable) {
            SdkStateHolder.sdk.getLogger().reportError(e)
        }
        return if (com.facebook.appevents.g_2.I(pi)) pi!!.versionCode else -1
    }

    /**
     * A null context yields an empty string, but a failed lookup or a PackageInfo rejected by
     * g_2.I yields null, so callers must handle both.
     */
    @JvmStatic
    fun getAppVersionName(context: Context?): String? {
        if (context == null) return ""
        var pi: PackageInfo? = null
        try {
            val name = context.packageName
            synchronized(SdkUtils::class.java) {
                pi = context.packageManager.getPackageInfo(name, 0)
            }
        } catch (e: Throwable) {
            SdkStateHolder.sdk.getLogger().reportError(e)
        }
        return if (com.facebook.appevents.g_2.I(pi)) pi!!.versionName else null
    }

    /**
     * Reads a string entry with the name given below from the application's manifest meta-data. It
     * returns null when the context, the package manager, the info or the bundle is missing, or
     * when the key is absent. Only NameNotFoundException is caught and logged; other exceptions
     * propagate.
     */
    @JvmStatic
    fun getChannelFromMetadata(context: Context?): String? {
        val umengAppKeyMetaData = "UMENG_CHANNEL"
        if (context != null && !TextUtils.isEmpty(umengAppKeyMetaData)) {
            try {
                val pm = context.packageManager
                if (pm != null) {
                    val info = pm.getApplicationInfo(
                        context.packageName, PackageManager.GET_META_DATA,
                    )
                    if (info != null && info.metaData != null) {
                        return info.metaData.getString(umengAppKeyMetaData)
                    }
                }
            } catch (e: PackageManager.NameNotFoundException) {
                SdkStateHolder.sdk.getLogger().reportException(e)
            }
        }
        return null
    }

    /**
     * Joins brand and model with no separator, so a brand of "acme" and a model of "X1" give
     * "acmeX1".
     */
    @JvmStatic
    fun getDeviceModelName(): String {
        return try {
            Build.BRAND + Build.MODEL
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Returns an empty map when no AdInfo is available. An empty distinct id is reported as ""
     * with type -1001 in place of the stored type; otherwise both stored values are copied.
     */
    @JvmStatic
    fun getDistinctIdParams(): HashMap<String, Any> {
        val result = HashMap<String, Any>()
        val info: AdInfo = SdkStateHolder.sdk.getAdInfo()
            ?: return result
        var idType = info.distinctIdType
        val distinctId = info.getDistinctId()
        if (TextUtils.isEmpty(distinctId)) {
            idType = -1001
            result["distinctId"] = ""
        } else {
            result["distinctId"] = distinctId
        }
        result["distinctIdType"] = idType
        return result
    }

    /**
     * Returns only the language code of the default locale, such as "en".
     */
    @JvmStatic
    fun getLanguage2(): String? {
        return Locale.getDefault().language
    }

    /**
     * Returns the full default locale string, such as "en_US", or null after logging if reading it
     * throws.
     */
    @JvmStatic
    fun getLocaleString(): String? {
        return try {
            val locale = Locale.getDefault()
            if (locale == null) {
                null
            } else {
                locale.toString()
            }
        } catch (e: Exception) {
            SdkStateHolder.sdk.getLogger().reportException(e)
            null
        }
    }

    /**
     * Height in pixels of the default display from the window manager, or 0 for a null context.
     */
    @JvmStatic
    fun getScreenHeight(context: Context?): Int {
        if (context == null) return 0
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .height
    }

    /**
     * Width in pixels of the default display from the window manager, or 0 for a null context.
     */
    @JvmStatic
    fun getScreenWidth(context: Context?): Int {
        if (context == null) return 0
        return (context.getSystemService(Context.WINDOW_SERVICE) as WindowManager)
            .defaultDisplay
            .width
    }

    /**
     * Formats the default zone's raw offset as GMT±hh:mm.
     */
    @JvmStatic
    fun getTimezoneOffsetString(): String {
        // rawOffset excludes daylight saving and is in milliseconds, so it becomes whole minutes.
        // For example, -19800000 gives -330, which becomes sign '-', 330, hours 05 and minutes 30,
        // producing "GMT-05:30".
        var offset = TimeZone.getDefault().rawOffset / 60000
        val sign: Char
        if (offset < 0) {
            sign = '-'
            offset = -offset
        } else {
            sign = '+'
        }

        // Nine characters fits the whole result, as in "GMT+05:30".
        val builder = StringBuilder(9)
        builder.append("GMT")
        builder.append(sign)

        appendNumber(builder, 2, offset / 60)
        builder.append(':')
        appendNumber(builder, 2, offset % 60)
        return builder.toString()
    }

    /**
     * Left-pads value with zeros to the given number of digits. Values that are already as long or
     * longer are appended unchanged, since the loop then runs zero times.
     */
    private fun appendNumber(builder: StringBuilder, digits: Int, value: Int) {
        val string = value.toString()
        for (i in 0 until (digits - string.length)) {
            builder.append('0')
        }
        builder.append(string)
    }

    /**
     * Off the main thread it falls back to the http.agent system property, because a WebView may
     * only be created on the main thread. On the main thread it builds a throwaway WebView from
     * the SDK context and maps an empty agent to "".
     */
    @JvmStatic
    fun getUserAgent(): String? {
        return if (Looper.myLooper() !== Looper.getMainLooper()) {
            System.getProperty("http.agent")
        } else {
            val webView = WebView(SdkStateHolder.sdk.context)
            val ua = webView.getSettings().userAgentString
            if (TextUtils.isEmpty(ua)) "" else ua
        }
    }

    /**
     * Masks out the screen-size bits; the comparison is true for both LARGE and XLARGE, since
     * XLARGE has the higher constant value. A null context gives false.
     */
    @JvmStatic
    fun isLargeScreen(context: Context?): Boolean {
        if (context == null) return false
        return (context.getResources().configuration.screenLayout and
                Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE
    }

    /**
     * Each call builds a fresh scope that combines the IO dispatcher with a new JobHolder, so
     * scopes never share a job.
     */
    @JvmStatic
    fun newNamedScope(
        name: String,
        nameOption: NameOption? = null,
    ): NamedScope {
        return NamedScope(
            name,
            nameOption,
            DefaultPolicy.INSTANCE,
            CoroutineUtils.createScope(
                ScopeBuilder.combine(DispatcherHolder.IO, JobHolder()),
            ),
        )
    }

    /**
     * Binds four cookie channels to one listener, or clears their handlers when the listener is
     * null.
     */
    @JvmStatic
    fun registerCookieChannels(binaryMessenger: BinaryMessenger, listener: CookieHostApi?) {
        val registrar = listener?.pigeonRegistrar
        // Uses the registrar's codec when the listener has one and otherwise a new StandardCodec,
        // so all four channels share one codec.
        val codec = if (registrar != null) registrar.getCodec() else StandardCodec()

        run {
            // The integer passed to CookieMessageHandler selects the operation: 0 for instance, 1
            // for setCookie, 2 for removeAllCookies and 3 for setAcceptThirdPartyCookies. Each
            // number must stay paired with its channel name.
            val channel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.instance", codec, null)
            if (listener != null) {
                channel.setMessageHandler(CookieMessageHandler(listener, 0))
            } else {
                channel.setMessageHandler(null)
            }
        }

        run {
            val channel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setCookie", codec, null)
            if (listener != null) {
                channel.setMessageHandler(CookieMessageHandler(listener, 1))
            } else {
                channel.setMessageHandler(null)
            }
        }

        run {
            val channel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.removeAllCookies", codec, null)
            if (listener != null) {
                channel.setMessageHandler(CookieMessageHandler(listener, 2))
            } else {
                channel.setMessageHandler(null)
            }
        }

        run {
            val channel = MessageChannel(binaryMessenger, "dev.flutter.pigeon.webview_flutter_android.CookieManager.setAcceptThirdPartyCookies", codec, null)
            if (listener != null) {
                channel.setMessageHandler(CookieMessageHandler(listener, 3))
            } else {
                channel.setMessageHandler(null)
            }
        }
    }

    /**
     * Runs the block directly on the caller's thread and hands its result to the scope;
     * returns the suspension marker when the block or the scope is still pending.
     */
    @JvmStatic
    fun invokeUndispatched(scope: ScopedContinuation, receiver: ScopedContinuation, block: SuspendBlock): Any? {
        // An exception from the block is wrapped as a failure result, so it goes through the
        // scope's completion just like a normal value.
        var result: Any?
        try {
            result = block.invoke(receiver, scope)
        } catch (e: Throwable) {
            result = ResultFailure(false, e)
        }
        var outcome: Any? = CoroutineSingletons.COROUTINE_SUSPENDED
        // When the block suspended, the marker is returned as is and the scope is left untouched.
        if (result !== outcome) {
            val state = scope.completeWithResult(result)
            // If completion is still waiting on child jobs, the caller gets the suspension marker.
            // A failed final state is rethrown as its cause, and any other state is unboxed into
            // the plain result.
            if (state !== CoroutineUtils.COMPLETING_WAITING_CHILDREN) {
                if (state is ResultFailure) {
                    throw state.cause
                }
                outcome = CoroutineUtils.unboxState(state)
            }
        }
        return outcome
    }

    /**
     * Loads the player class by name, then calls its static three-string send method with a fixed
     * target object, the given method name and the payload. Any exception, including the class
     * being absent, is only logged.
     */
    @JvmStatic
    fun sendUnityMessage(methodName: String, payload: String) {
        try {
            if (this.unityPlayerClass == null) {
                this.unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer")
            }
            val junityPlayerClass = this.unityPlayerClass!!
            // The class object passed as receiver is ignored by reflection because the method is
            // static.
            junityPlayerClass.getMethod("UnitySendMessage", String::class.java, String::class.java, String::class.java)
                .invoke(junityPlayerClass, "UnityFacebookSDKPlugin", methodName, payload)
        } catch (e: Exception) {
            Log.e("l6.f", "Failed to send message to Unity", e)
        }
    }

    /**
     * Widens an IntArray element by element into a new LongArray. A LongArray is returned as the
     * same instance, and anything else, including null, gives null.
     */
    @JvmStatic
    fun toLongArray(obj: Serializable?): LongArray? {
        if (obj is IntArray) {
            val ints = obj
            val longs = LongArray(ints.size)
            for (i in ints.indices) {
                longs[i] = ints[i].toLong()
            }
            return longs
        }
        if (obj is LongArray) {
            return obj
        }
        return null
    }

    /**
     * Estimates which of the six modes (0..5) encodes the text from [startIndex] on
     * most compactly, starting out in [currentMode].
     */
    @JvmStatic
    fun findBreakIndex(text: CharSequence, startIndex: Int, currentMode: Int): Int {
        // With no text left, the current mode is kept.
        if (startIndex >= text.length) return currentMode
        // Starting costs favor staying put. From mode 0 the other modes cost 1 and mode 5 costs
        // 1.25; from any other mode, that mode costs 0, the rest cost 2 and mode 5 costs 2.25. A
        // currentMode outside 0..5 fails with an index error.
        val charCounts = if (currentMode == 0) floatArrayOf(
            0f,
            1f,
            1f,
            1f,
            1f,
            1.25f
        ) else floatArrayOf(1f, 2f, 2f, 2f, 2f, 2.25f).also { it[currentMode] = 0f }
        var charsProcessed = 0
        while (true) {
            val left = startIndex + charsProcessed
            if (left != text.length) {
                val charAt = text[left]
                charsProcessed++
                if (isDigit(charAt)) {
                    // Mode 0 charges half a unit per digit. Any other character first rounds the
                    // running cost up and then adds 1, or 2 for characters in U+0080..U+00FF.
                    charCounts[0] = charCounts[0] + 0.5f
                } else if (isLatin1High(charAt)) {
                    charCounts[0] = charCounts[0].ceil() + 2.0f
                } else {
                    charCounts[0] = charCounts[0].ceil() + 1.0f
                }
                // Modes 1 and 2 charge 2/3 for space, digits and uppercase letters (mode 1) or
                // lowercase letters (mode 2). Other characters cost 4/3, or 8/3 in the high
                // Latin-1 range.
                if (charAt != ' ' && (charAt < '0' || charAt > '9') && (charAt < 'A' || charAt > 'Z')) {
                    charCounts[1] = charCounts[1] + if (isLatin1High(charAt)) 2.6666667f else 1.3333334f
                } else {
                    charCounts[1] = charCounts[1] + 0.6666667f
                }
                if (charAt != ' ' && (charAt < '0' || charAt > '9') && (charAt < 'a' || charAt > 'z')) {
                    charCounts[2] = charCounts[2] + if (isLatin1High(charAt)) 2.6666667f else 1.3333334f
                } else {
                    charCounts[2] = charCounts[2] + 0.6666667f
                }
                // Mode 3 charges 2/3 for characters accepted by isLineBreakClass and 10/3 or 13/3
                // otherwise. Mode 4 charges 0.75 for characters from space through '^', and mode 5
                // charges 1 for every character.
                if (isLineBreakClass(charAt)) {
                    charCounts[3] = charCounts[3] + 0.6666667f
                } else {
                    charCounts[3] = charCounts[3] + if (isLatin1High(charAt)) 4.3333335f else 3.3333333f
                }
                if (charAt < ' ' || charAt > '^') {
                    charCounts[4] = charCounts[4] + if (isLatin1High(charAt)) 4.25f else 3.25f
                } else {
                    charCounts[4] = charCounts[4] + 0.75f
                }
                charCounts[5] = charCounts[5] + 1f
                // Early decisions start only after four characters have been scored; until then
                // the loop keeps scanning.
                if (charsProcessed >= 4) {
                    val intCharCounts = IntArray(6)
                    val mins = ByteArray(6)
                    computeLineCounts(
                        charCounts,
                        intCharCounts,
                        mins
                    )
                    var minCount = 0
                    for (i in 0..5) {
                        minCount += mins[i].toInt()
                    }
                    // Mode 0 wins early only when it is strictly cheaper than all five others, and
                    // mode 5 wins as soon as it undercuts mode 0.
                    if (intCharCounts[0] < intCharCounts[5] && intCharCounts[0] < intCharCounts[1] && intCharCounts[0] < intCharCounts[2] && intCharCounts[0] < intCharCounts[3] && intCharCounts[0] < intCharCounts[4]) {
                        return 0
                    }
                    if (intCharCounts[5] < intCharCounts[0]) {
                        return 5
                    }
                    // When none of modes 1..4 is among the cheapest, the minimum lies with mode 0
                    // or 5. Mode 0 was not strictly cheapest, so mode 5 is chosen.
                    if (mins[1] + mins[2] + mins[3] + mins[4] == 0) {
                        return 5
                    }
                    if (minCount == 1 && mins[4].toInt() > 0) {
                        return 4
                    }
                    if (minCount == 1 && mins[2].toInt() > 0) {
                        return 2
                    }
                    if (minCount == 1 && mins[3].toInt() > 0) {
                        return 3
                    }
                    // Mode 1 needs a margin of more than one unit over modes 0, 5, 4 and 2. If it
                    // ties with mode 3, a scan from one past the next character returns 3 on the
                    // first '\r', '*' or '>' found before any character outside the line-break
                    // class, and returns 1 otherwise.
                    if (intCharCounts[1] + 1 < intCharCounts[0] && intCharCounts[1] + 1 < intCharCounts[5] && intCharCounts[1] + 1 < intCharCounts[4] && intCharCounts[1] + 1 < intCharCounts[2]) {
                        if (intCharCounts[1] < intCharCounts[3]) {
                            return 1
                        }
                        if (intCharCounts[1] == intCharCounts[3]) {
                            for (index in startIndex + charsProcessed + 1..<text.length) {
                                val next = text[index]
                                if (next == '\r' || next == '*' || next == '>') {
                                    return 3
                                }
                                if (!isLineBreakClass(next)) {
                                    break
                                }
                            }
                            return 1
                        }
                    }
                }
            } else {
                // At the end of text the choice goes to the minimum, with ties going to mode 0.
                // For "ABCD" from mode 0, the rounded costs are {4,4,7,4,4,6}, so mode 0 ties for
                // the minimum of 4 and is returned.
                val intCharCounts = IntArray(6)
                val mins = ByteArray(6)
                val minimum = computeLineCounts(
                    charCounts,
                    intCharCounts,
                    mins
                )
                var minCount = 0
                for (i in 0..5) {
                    minCount += mins[i].toInt()
                }
                // Below mode 0, modes 5, 4, 2 and 3 win only as the single cheapest, and mode 1 is
                // the fallback.
                if (intCharCounts[0] == minimum) {
                    return 0
                }
                if (minCount == 1 && mins[5].toInt() > 0) {
                    return 5
                }
                if (minCount == 1 && mins[4].toInt() > 0) {
                    return 4
                }
                if (minCount == 1 && mins[2].toInt() > 0) {
                    return 2
                }
                if (minCount == 1 && mins[3].toInt() > 0) {
                    return 3
                }
                return 1
            }
        }
    }

    @JvmStatic
    fun isDigit(c: Char): Boolean {
        return c in '0'..'9'
    }

    @JvmStatic
    fun isLatin1High(c: Char): Boolean {
        return c in '\u0080'..'\u00ff'
    }

    /**
     * The character set that mode 3 prices cheaply: '\r', '*', '>', space, digits and uppercase
     * ASCII letters.
     */
    @JvmStatic
    fun isLineBreakClass(c: Char): Boolean {
        return c == '\r' || c == '*' || c == '>' || c == ' ' || c in '0'..'9' || c in 'A'..'Z'
    }

    /**
     * Compares the signed byte, so it returns true for 0x00..0x7F and 0xC0..0xFF and false for
     * 0x80..0xBF.
     */
    @JvmStatic
    fun isContinuationByte(input: Byte): Boolean {
        return input > -65
    }

    /**
     * Returns an immutable one-element list; a null element is allowed.
     */
    @JvmStatic
    fun singletonList2(element: Any?): List<Any?> {
        return java.util.Collections.singletonList(element)
    }

    private fun Float.ceil(): Float {
        return ceil(this)
    }

    /**
     * Rounds each weight up into [totals], marks in [flags] the entries that share the
     * smallest total and returns that total.
     */
    @JvmStatic
    fun computeLineCounts(weights: FloatArray, totals: IntArray, flags: ByteArray): Int {
        // flags is cleared whenever a strictly smaller total appears, so at the end each index
        // tied for the minimum holds 1. For example, {4,4,7,4,4,6} gives flags {1,1,0,1,1,0} and
        // returns 4. All three arrays need at least six entries.
        var minPenalty = Int.MAX_VALUE
        java.util.Arrays.fill(flags, 0.toByte())
        for (i in 0..5) {
            val cost = weights[i].ceil().toInt()
            totals[i] = cost
            if (minPenalty > cost) {
                minPenalty = cost
                java.util.Arrays.fill(flags, 0.toByte())
            }
            if (minPenalty == cost) {
                flags[i] = (flags[i] + 1).toByte()
            }
        }
        return minPenalty
    }

    /**
     * Always throws. The hex code is left-padded to four digits, so 'é' (0xE9) gives "Illegal
     * character: é (0x00e9)"; a char never needs more than four hex digits.
     */
    @JvmStatic
    fun throwIllegalCharacter(value: Char) {
        val hexCode = Integer.toHexString(value.code)
        val padding = "0000".substring(0, 4 - hexCode.length)
        throw IllegalArgumentException("Illegal character: $value (0x$padding$hexCode)")
    }


}
