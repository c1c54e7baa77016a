/*
 * Defines an abstract contract plus a set of static helpers for Java callers. Subclasses supply
 * factories that turn a SignInResult into a store, handler or session, expose their data sources,
 * and run start, stop, execute and post. The companion's helpers are independent of each other:
 * they build Facebook tokens from result bundles, wrap JSON primitives, wait on futures, read an
 * install referrer from a content provider, register Flutter HTTP auth channels, send a rule
 * config request and resolve a style resource. The only state they share is executorHolder, which
 * call creates lazily.
 */
package app.support

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Base64
import android.util.Log
import androidx.versionedparcelable.ParcelImpl
import androidx.versionedparcelable.VersionedParcelable
import auth.SignInResult
import callbacks.ResponseHandler
import app.runner.MessageChannel
import checks.Checks
import com.facebook.AccessToken
import com.facebook.AccessTokenSource
import com.facebook.AuthenticationToken
import com.facebook.FacebookException
import com.facebook.appevents.ObjectUtils
import com.facebook.internal.Utility
import completion.ResultFunction
import data.EventSink
import data.MessageHandler
import data.MetricsSource
import data.OverlayStore
import data.ProviderSource
import data.SessionHandle
import data.SettingsProvider
import data.StorageSource
import futures.CompleterFuture
import futures.FutureBuilder
import futures.ResolvableSettable
import app.handlers.ChannelHandler
import jobs.DeferredValue
import json.JsonValue
import json.NullPrimitive
import json.PrimitiveLiteral
import json.JsonPrimitive
import listenable.ObservableFuture
import app.webview.channel.StandardCodec
import http.CacheConfig
import http.HttpRequest
import io.flutter.plugin.common.BinaryMessenger
import operations.OperationCallback
import org.json.JSONException
import org.json.JSONObject
import app.platform.convert.PlatformEnums
import rejection.RejectionHandler
import app.event.SdkStateHolder
import tasks.CallableTask
import text.StringUtils
import task.NamedThreadFactory
import webview.HttpAuthApi
import webview.HttpAuthHandlerAdapter
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.util.Collections
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import java.util.concurrent.TimeoutException

/**
 * Nothing in the companion calls the abstract members, so their order and lifecycle are set
 * entirely by subclasses and their callers.
 */
abstract class AppUtils {

    abstract fun createRequest(oid: SignInResult): OverlayStore

    abstract fun createHandler(appId: SignInResult): MessageHandler

    /**
     * Takes a MessageHandler alongside the sign-in result; createHandler is the only producer of
     * that type declared here.
     */
    abstract fun createSession(file: SignInResult, data: MessageHandler): SessionHandle

    abstract fun getStorage(): StorageSource

    abstract fun getProvider(): ProviderSource

    abstract fun getEventSink(): EventSink

    abstract fun getSettings(): SettingsProvider

    abstract fun getMetrics(): MetricsSource

    abstract fun isEnabled(): Boolean

    abstract fun execute(message: String, duration: OperationCallback): Any?

    abstract fun post(listener: String, dropEvents: Runnable)

    abstract fun start()

    abstract fun stop()

    companion object {

        const val NONE: Int = 0

        // Holds the single-thread scheduled executor used by call. It is created at most once
        // under the class lock, and @Volatile lets the unlocked first check in call see a fully
        // assigned holder.
        @Volatile
        @JvmField
        var executorHolder: ChannelHandler? = null

        // Returns null, without throwing, when id_token is missing or empty or the expected nonce
        // is null or empty. Any exception from the AuthenticationToken constructor is rethrown as
        // a FacebookException that keeps the original as its cause.
        @JvmStatic
        fun createAuthenticationToken(bundle: Bundle, expectedNonce: String?): AuthenticationToken? {
            val idToken = bundle.getString("id_token")
            if (idToken == null || idToken.isEmpty() || expectedNonce == null || expectedNonce.isEmpty()) {
                return null
            }
            try {
                return AuthenticationToken(idToken, expectedNonce)
            } catch (ex: Exception) {
                throw FacebookException(ex.message, ex)
            }
        }

        @JvmStatic
        fun parseLoginAccessToken(
            requestedPermissions: HashSet<String>?,
            bundle: Bundle,
            facebookToken: AccessTokenSource?,
            applicationId: String
        ): AccessToken? {
            // The requested permissions are only a fallback and are replaced when granted_scopes
            // is non-empty, so "email,public_profile" becomes the list [email, public_profile].
            var permissions: Collection<String>? = requestedPermissions
            // expires_in is resolved against the current time, so the token's expiry becomes an
            // absolute date.
            val date: Date? = Utility.getBundleLongAsDate(bundle, "expires_in", Date())
            val accessToken: String? = bundle.getString("access_token")
            if (accessToken != null) {
                // The data access expiry is resolved against the epoch instead of the current
                // time.
                val expirationDate2 = Utility.getBundleLongAsDate(bundle, "data_access_expiration_time", Date(0L))
                val grantedScopes = bundle.getString("granted_scopes")
                if (grantedScopes != null && grantedScopes.isNotEmpty()) {
                    permissions = grantedScopes.split(",").toTypedArray().toCollection(ArrayList())
                }
                val deniedScopes = bundle.getString("denied_scopes")
                // The declined and expired lists stay null, not empty, when their key is missing
                // or blank.
                val declinedPermissions: ArrayList<String>? = if (deniedScopes == null || deniedScopes.isEmpty()) {
                    null
                } else {
                    deniedScopes.split(",").toTypedArray().toCollection(ArrayList())
                }
                val expiredScopes = bundle.getString("expired_scopes")
                val expiredPermissions: ArrayList<String>? = if (expiredScopes == null || expiredScopes.isEmpty()) {
                    null
                } else {
                    expiredScopes.split(",").toTypedArray().toCollection(ArrayList())
                }
                // accessToken is already known to be non-null, so this check only filters out the
                // empty string; an empty token falls through to the final return null instead of
                // throwing.
                if (!Utility.isNullOrEmpty(accessToken)) {
                    val graphDomain = bundle.getString("graph_domain")
                    val signedRequest = bundle.getString("signed_request")
                    // Once a token is present, a missing signed_request is an error rather than a
                    // null result.
                    if (signedRequest == null || signedRequest.isEmpty()) {
                        throw FacebookException("Authorization response does not contain the signed_request")
                    }
                    // the user id is read from the payload part of the signed request
                    val userId = try {
                        // Only a value with exactly two dot-separated parts is decoded, for
                        // example "sig.payload" decodes "payload" with Base64 flag 0. Any other
                        // shape gives a null userId, which ends in the exception below.
                        val parts = signedRequest.split(".")
                            if (parts.size == 2) {
                                val charset = Charset.forName("UTF-8")
                                val payload = String(Base64.decode(parts[1], 0), charset)
                                JSONObject(payload).getString("user_id")
                            } else {
                                null
                            }
                    } catch (unused: UnsupportedEncodingException) {
                        // Encoding or JSON errors, including a payload without user_id, also
                        // become a null userId and therefore the same FacebookException.
                        null
                    } catch (unused2: JSONException) {
                        null
                    }
                    if (userId != null) {
                        // The issued-at date is set to the current time. The source, app id and
                        // graph domain are passed through unchanged.
                        return AccessToken(
                            accessToken,
                            applicationId,
                            userId,
                            permissions,
                            declinedPermissions,
                            expiredPermissions,
                            facebookToken,
                            date,
                            Date(),
                            expirationDate2,
                            graphDomain
                        )
                    }
                    throw FacebookException("Failed to retrieve user_id from signed_request")
                }
            }
            // Reached when access_token is absent or empty.
            return null
        }

        // Passes false as the second argument, where toJsonString passes true; the two helpers
        // differ only in that flag and in the value's type.
        @JvmStatic
        fun toJsonNumber(number: Number): JsonPrimitive {
            return PrimitiveLiteral(number, false)
        }

        // The future must already be done, so get does not wait for work. An InterruptedException
        // is only recorded and the get is retried, and the thread's interrupt flag is restored
        // before the result is returned or any other throwable is rethrown, so callers still see
        // the interruption.
        @JvmStatic
        @Throws(ExecutionException::class)
        fun getUninterruptibly(item: ObservableFuture<*>): Any? {
            Checks.checkState(item, "Future was expected to be done: %s", item.isDone)
            var interrupted = false
            while (true) {
                try {
                    val result = item.get()
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    return result
                } catch (e: InterruptedException) {
                    interrupted = true
                } catch (e: Throwable) {
                    if (interrupted) {
                        Thread.currentThread().interrupt()
                    }
                    throw e
                }
            }
        }

        // Duplicate arguments collapse into one entry, and the set's iteration order is
        // unspecified.
        @JvmStatic
        fun hashSetOf(vararg elements: Any): HashSet<Any> {
            return kotlin.collections.hashSetOf(*elements)
        }

        // Always throws. The message names the element's runtime class together with the expected
        // type name.
        @JvmStatic
        fun throwInvalidElement(expectedType: String, element: JsonValue) {
            throw IllegalArgumentException(
                "Element " + element::class + " is not a " + expectedType
            )
        }

        /**
         * Reads the Meta install referrer from the Facebook, Instagram or Facebook Lite provider,
         * whichever is found first, and stores it on the SDK tracker.
         */
        @JvmStatic
        fun fetchMetaInstallReferrer(
            context: Context?,
            appId: String?,
            httpClient: CacheConfig?
        ) {
            // A null context is reported and the method returns without querying anything.
            if (context == null) {
                Log.d("TorleLiaSDK.MetaInstallReferrerManager", "getMetaInstallReferrer failed, context is invalid!")
                CacheConfig.reportError("Context is null!!")
                return
            }
            var query: Cursor? = null
            try {
                try {
                    Log.d("TorleLiaSDK.MetaInstallReferrerManager", "start resolveContentProvider!")
                    val columns = arrayOf<String?>("install_referrer", "is_ct", "actual_timestamp")
                    // The three provider authorities are checked in a fixed order and the first
                    // one that resolves wins. appId is appended as the last path segment, and a
                    // null appId becomes the literal text "null" in the URI.
                    val uri = if (context.packageManager.resolveContentProvider("com.facebook.katana.provider.InstallReferrerProvider", 0) != null) {
                        Uri.parse("content://com.facebook.katana.provider.InstallReferrerProvider/$appId")
                    } else if (context.packageManager.resolveContentProvider("com.instagram.contentprovider.InstallReferrerProvider", 0) != null) {
                        Uri.parse("content://com.instagram.contentprovider.InstallReferrerProvider/$appId")
                    } else if (context.packageManager.resolveContentProvider("com.facebook.lite.provider.InstallReferrerProvider", 0) != null) {
                        Uri.parse("content://com.facebook.lite.provider.InstallReferrerProvider/$appId")
                    } else {
                        Log.d("TorleLiaSDK.MetaInstallReferrerManager", "resolve providerUri failed!")
                        CacheConfig.reportError("Can not resolve ContentProvider!!")
                        return
                    }
                    Log.d("TorleLiaSDK.MetaInstallReferrerManager", "resolve providerUri success!")
                    // The projection asks for three columns. The cursor is closed in the outer
                    // finally block, which also runs on every early return below.
                    query = context.contentResolver.query(uri, columns, null, null, null)
                    // An empty cursor is handled the same way as a null one. Only the first row is
                    // read.
                    if (query == null || !query.moveToFirst()) {
                        Log.d("TorleLiaSDK.MetaInstallReferrerManager", "resolve content resolver failed!")
                        CacheConfig.reportError("Cursor is null or invalid!!")
                        return
                    }
                    Log.d("TorleLiaSDK.MetaInstallReferrerManager", "resolveContentProvider success!")
                    // Column indexes are looked up by name, so the order of the projection array
                    // does not matter.
                    val referrerIndex = query.getColumnIndex(columns[0])
                    val timestampIndex = query.getColumnIndex(columns[2])
                    val isCtIndex = query.getColumnIndex(columns[1])
                    val timestamp = query.getLong(timestampIndex)
                    val isCt = query.getInt(isCtIndex)
                    val installReferrer = query.getString(referrerIndex)
                    // An empty referrer stops the method before the tracker is touched.
                    if (TextUtils.isEmpty(installReferrer)) {
                        Log.d("TorleLiaSDK.MetaInstallReferrerManager", "meta install referrer is empty!")
                        CacheConfig.reportError("Cursor is null or invalid!!")
                        return
                    }
                    val referrer = JSONObject()
                    referrer.put("is_ct", isCt)
                    referrer.put("actual_timestamp", timestamp)
                    referrer.put("install_referrer", installReferrer)
                    // The object holds three keys at this point.
                    if (referrer.length() <= 0) {
                        Log.d("TorleLiaSDK.MetaInstallReferrerManager", "meta install referrer result length < 0!!")
                        CacheConfig.reportError("result length < 0!!")
                        return
                    }
                    // Overwrites any referrer already stored on the tracker's ad info.
                    SdkStateHolder.sdk.getAdInfo().metaInstallReferrer = referrer
                } catch (e: Exception) {
                    // Every failure is reported through CacheConfig rather than thrown, so the
                    // caller gets no signal either way.
                    CacheConfig.reportError("Get install referrer cause exception, info:" + e)
                }
            } finally {
                query?.close()
            }
        }

        // A null input maps to NullPrimitive, while any other string, including an empty one,
        // becomes a literal flagged true.
        @JvmStatic
        fun toJsonString(string: String?): JsonPrimitive {
            return if (string == null) {
                NullPrimitive
            } else {
                PrimitiveLiteral(string, true)
            }
        }

        // Matching ignores case, so "TRUE" gives true, "False" gives false, and any other text
        // such as "1" or "yes" gives null.
        @JvmStatic
        fun parseBoolean(primitive: JsonPrimitive): Boolean? {
            val content = primitive.content
            if (content.equals("true", ignoreCase = true)) {
                return true
            }
            return if (content.equals("false", ignoreCase = true)) false else null
        }

        // Both dates use the epoch as their base, so the bundle values are read as seconds since
        // the epoch. The token and the user id must both be present and non-empty, otherwise the
        // result is null. The method never throws, it fixes the source to
        // FACEBOOK_APPLICATION_SERVICE, and it leaves the declined and expired lists null.
        @JvmStatic
        fun createAccessToken(bundle: Bundle, applicationId: String): AccessToken? {
            val date = Date(0L)
            val expirationDate = Utility.getBundleLongAsDate(bundle, "com.facebook.platform.extra.EXPIRES_SECONDS_SINCE_EPOCH", date)
            val permissions = bundle.getStringArrayList("com.facebook.platform.extra.PERMISSIONS")
            val accessToken = bundle.getString("com.facebook.platform.extra.ACCESS_TOKEN")
            val date2 = Date(0L)
            val dataAccessExpirationDate = Utility.getBundleLongAsDate(bundle, "com.facebook.platform.extra.EXTRA_DATA_ACCESS_EXPIRATION_TIME", date2)
            if (accessToken != null) {
                if (accessToken.isEmpty()) {
                    return null
                }
                val userId = bundle.getString("com.facebook.platform.extra.USER_ID")
                if (userId != null) {
                    if (userId.isEmpty()) {
                        return null
                    }
                    return AccessToken(
                        accessToken,
                        applicationId,
                        userId,
                        permissions,
                        null,
                        null,
                        AccessTokenSource.FACEBOOK_APPLICATION_SERVICE,
                        expirationDate,
                        Date(),
                        dataAccessExpirationDate,
                        bundle.getString("graph_domain")
                    )
                }
            }
            return null
        }

        // The token is a Bundle nested inside the given one. Its class loader is set to this
        // class's loader so that the inner parcelable can be unmarshalled. The inner value under
        // key "a" must be a ParcelImpl. The IllegalArgumentException thrown for any other type is
        // a RuntimeException and is caught, so a null bundle, a missing key or a wrong type all
        // give null.
        @JvmStatic
        fun readSessionToken(bundle: Bundle?): VersionedParcelable? {
            try {
                val parcelable: Bundle? = bundle?.getParcelable<Bundle>("android.support.v4.media.session.SESSION_TOKEN2")
                if (parcelable != null) {
                    parcelable.classLoader = AppUtils::class.java.classLoader
                    val parcelable1: Parcelable? = parcelable.getParcelable<Parcelable>("a")
                    if (parcelable1 is ParcelImpl) {
                        return parcelable1.getVersionedParcel()
                    }
                    throw IllegalArgumentException("Invalid parcel")
                }
            } catch (unused: RuntimeException) {
                // a malformed token yields no result
            }
            return null
        }

        // FutureBuilder links the returned future with a settable cancellation future. The tag
        // starts as a class and is replaced by a descriptive string only after the completion
        // handler is registered. If registration throws, the returned future fails with that
        // exception instead of the exception escaping the call.
        @JvmStatic
        fun deferredToListenableFuture(job: DeferredValue): CompleterFuture<Any?> {
            val futureChecked = FutureBuilder()
            futureChecked.cancellationFuture = ResolvableSettable<Any?>()
            val resolvableFuture = CompleterFuture<Any?>(futureChecked)
            futureChecked.future = resolvableFuture
            futureChecked.tag = PlatformEnums::class.java
            try {
                job.invokeOnCompletion(ResultFunction(3, futureChecked, job))
                futureChecked.tag = "Deferred.asListenableFuture"
            } catch (e: Exception) {
                resolvableFuture.delegate.setException(e)
            }
            return resolvableFuture
        }

        /** Runs the callable on the shared ad id executor and waits at most [longValue] ms for its result. */
        @JvmStatic
        fun call(item: Callable<*>, longValue: Long): Any? {
            if (executorHolder == null) {
                synchronized(AppUtils::class.java) {
                    if (executorHolder == null) {
                        val holder = ChannelHandler(25)
                        val threadFactory = NamedThreadFactory("PlayAdIdLibrary")
                        val rejectionHandler = RejectionHandler()
                        holder.executor = ScheduledThreadPoolExecutor(1, threadFactory, rejectionHandler)
                        executorHolder = holder
                    }
                }
            }
            // The executor has one core thread, so tasks submitted here run one at a time.
            val executor = executorHolder!!.executor as ScheduledThreadPoolExecutor
            val task = CallableTask(item, 1)
            val unit = TimeUnit.MILLISECONDS
            // The task is scheduled with zero delay. The wait below is the only time limit, so a
            // longValue of 500 waits at most 500 ms.
            val future: Future<*> = executor.schedule(task, 0L, unit)
            return try {
                future.get(longValue, unit)
            } catch (e: ExecutionException) {
                null
            } catch (e: InterruptedException) {
                null
            } catch (e: TimeoutException) {
                null
            }
        }

        // Zero arguments give the shared empty set and one argument gives an immutable singleton.
        // More arguments give a LinkedHashSet that keeps first-seen order and drops duplicates, so
        // ("a", "b", "a") gives [a, b].
        @JvmStatic
        fun buildLinkedSet(vararg elements: Any): Set<Any> {
            val length = elements.size
            if (length != 0) {
                if (length != 1) {
                    return linkedSetOf(*elements)
                }
                return Collections.singleton(elements[0])
            } else {
                return emptySet()
            }
        }

        @JvmStatic
        fun setUpHttpAuthChannels(binaryMessenger: BinaryMessenger, api: HttpAuthApi?) {
            val codec: StandardCodec = api?.registrar?.getCodec() ?: StandardCodec()
            run {
                val setCredentialsBasicMessageChannel = MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.useHttpAuthUsernamePassword",
                    codec,
                    null
                )
                // With a non-null api each channel gets an adapter carrying its own index (0, 1 or
                // 2) to tell the channels apart. A null api clears all three handlers, so calling
                // with null unregisters them.
                if (api != null) {
                    setCredentialsBasicMessageChannel.setMessageHandler(HttpAuthHandlerAdapter(api, 0))
                } else {
                    setCredentialsBasicMessageChannel.setMessageHandler(null)
                }

                val createChannel = MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.cancel",
                    codec,
                    null
                )
                if (api != null) {
                    createChannel.setMessageHandler(HttpAuthHandlerAdapter(api, 1))
                } else {
                    createChannel.setMessageHandler(null)
                }
                val disposeChannel = MessageChannel(
                    binaryMessenger,
                    "dev.flutter.pigeon.webview_flutter_android.HttpAuthHandler.proceed",
                    codec,
                    null
                )
                if (api != null) {
                    disposeChannel.setMessageHandler(HttpAuthHandlerAdapter(api, 2))
                } else {
                    disposeChannel.setMessageHandler(null)
                }
            }
        }

        @JvmStatic
        fun sendGlobalRuleConfigRequest() {
            val body = JSONObject()
            try {
                val loggerHolder = SdkStateHolder.sdk
                body.put("_appkey", loggerHolder.appId)
                val mDistinctId = loggerHolder.getAdInfo().getDistinctId()
                if (ObjectUtils.isNotEmpty(mDistinctId)) {
                    body.put("_distinct_id", mDistinctId)
                }
            } catch (e: JSONException) {
                SdkStateHolder.sdk.getLogger().logException(e)
            }
            val loggerHolder = SdkStateHolder.sdk
            val message = StringBuilder()
            message.append("body:")
            message.append(body)
            loggerHolder.getLogger().debug("TorleLiaSDK.GetSettingService", message.toString())
            // The custom rule domain is used only when custom domains are enabled and the domain
            // is non-empty; otherwise the built-in endpoint is used.
            val ruleDomain = if (loggerHolder.isCustomDomainEnabled()) loggerHolder.domainConfig.ruleDomain else null
            val url = if (ObjectUtils.isNotEmpty(ruleDomain)) {
                StringUtils.concat(ruleDomain, "rule/config/global/info")
            } else {
                "https://vg-rule.detailroi.com/rule/config/global/info"
            }
            val timeoutSeconds = loggerHolder.getServerConfig().timeoutSeconds
            val builder = HttpRequest.create()
            builder.url = url
            // Converts the configured seconds to milliseconds, so 15 becomes 15000, and a zero or
            // negative value falls back to 60000.
            builder.setTimeout(if (timeoutSeconds > 0) timeoutSeconds * 1000 else 60000)
            // Newlines are stripped from the serialized body before it is sent.
            builder.setBody(body.toString().replace("\n", ""))
            CacheConfig.getInstance()
            val item = ResponseHandler(16)
            // The request is queued, and ResponseHandler receives the outcome later, so this
            // method returns before any response arrives.
            CacheConfig.enqueue(builder, item)
        }

        // Looks up attribute i inside the platform Animation_Activity style. It returns the
        // resource id found there, or -1 when the style does not define it, and recycles the typed
        // array after the read.
        @JvmStatic
        fun resolveStyleResourceId(context: Context, i: Int): Int {
            val int = android.R.style.Animation_Activity
            val obtainStyledAttributes = context.obtainStyledAttributes(
                int,
                intArrayOf(i)
            )
            val valueId = obtainStyledAttributes.getResourceId(0, -1)
            obtainStyledAttributes.recycle()
            return valueId
        }
    }
}
