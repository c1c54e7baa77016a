/*
 * Runs one deferred action picked by an integer kind, casting its two untyped arguments to
 * whatever that branch needs. A caller builds the runnable with a kind and two operands and hands
 * it to an executor, and run() makes a single when dispatch. The Firestore branches block on a
 * task and report success or the caught exception to a result callback or completion source. The
 * executor branches run a wrapped runnable and then release a permit or record a start time. The
 * other branches deliver callbacks, apply refreshed access tokens, queue app events or record
 * which kit classes are present.
 */
package Z6

import firestore.builders.ErrorReporter
import pigeon.bridge.ResultCallback
import logging.Logger
import app.crash.CrashShield
import settings.EventSettings
import database.ClientOperation
import executors.GatedExecutor
import executors.TimedExecutor
import executors.BoundedExecutor
import callbacks.ListCallback
import bidding.BidTokenResult

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Pair
import android.view.MotionEvent
import android.webkit.WebView
import android.widget.ImageView

import com.anythink.debug.contract.debuggerinfo.`DebuggerInfoModel$getFoldListDataList$1`
import com.applovin.adview.AppLovinFullscreenActivity
import com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl
import com.applovin.impl.sdk.utils.ImageViewUtils
import com.applovin.mediation.adapters.AppLovinAdapterAdViewListener
import com.applovin.sdk.AppLovinAd
import com.facebook.AccessToken
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.ironsource.environment.thread.IronSourceThreadManager
import com.vungle.ads.BidTokenCallback
import com.vungle.ads.VungleError
import com.vungle.ads.internal.BannerAdImpl
import com.vungle.ads.internal.`BannerAdImpl$adPlayCallback$1`
import com.vungle.ads.internal.VungleInitializer
import com.vungle.ads.internal.VungleInternal
import com.vungle.ads.internal.load.DefaultAdLoader
import com.vungle.ads.internal.load.`DefaultAdLoader$fetchAdMetadata$1`
import com.vungle.ads.internal.network.TpatSender

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Nothing checks that kind and the argument types agree, so a wrong pairing fails with
 * ClassCastException inside run(). Any kind outside 0..28 reaches the final else branch.
 */
class DispatchRunnable(val kind: Int, val arg1: Any?, val arg2: Any?) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                // These casts sit outside the try, so a wrong argument type propagates instead of
                // reaching the result callback.
                val app = arg1 as DatabaseContext
                val result = arg2 as ResultCallback
                try {
                    // The client is created, checked and given its operation under the holder's
                    // lock, so two runnables cannot both create it or enqueue work on a terminated
                    // client. The returned task is awaited only after the lock is released.
                    val holder = FirestorePlugin.getFirestore(app).k
                    val task = synchronized(holder) {
                        holder.ensureClient()
                        val client = holder.client
                        client.verifyNotTerminated()
                        client.queue.enqueue(ClientOperation(client, 2))
                    }
                    // Tasks.await blocks the current thread, so this branch must run off the main
                    // thread. A failed task surfaces here as an exception and is reported through
                    // the callback.
                    Tasks.await(task)
                    result.success(null)
                } catch (exception: Exception) {
                    ErrorReporter.reportError(result, exception)
                }
            }
            1 -> {
                val enabled = arg1 as Boolean
                val result = arg2 as ResultCallback
                try {
                    // true sets level 1 and false sets level 2.
                    if (enabled) {
                        Logger.level = 1
                    } else {
                        Logger.level = 2
                    }
                    result.success(null)
                } catch (exception: Exception) {
                    ErrorReporter.reportError(result, exception)
                }
            }
            2 -> { // terminates every cached instance, then resets the manager
                val manager = arg1 as FirestorePlugin
                val completion = arg2 as TaskCompletionSource<Any?>
                try {
                    // The lock on the instance map is held for the whole loop, including every
                    // blocking await. Java monitors are reentrant, so locking the same map again
                    // inside the loop does not deadlock.
                    val instances = FirestorePlugin.firestoreInstances
                    synchronized(instances) {
                        // iterate over a copy, entries are removed inside the loop
                        for (firebaseFirestore in ArrayList(instances.keys)) {
                            // If any termination fails, the loop stops, later instances stay
                            // cached, and resetState is skipped.
                            Tasks.await(firebaseFirestore.j())
                            val cache = FirestorePlugin.firestoreInstances
                            synchronized(cache) {
                                if (cache[firebaseFirestore] != null) {
                                    cache.remove(firebaseFirestore)
                                }
                            }
                        }
                    }
                    // The manager is reset only after every cached instance has terminated and
                    // been removed.
                    manager.resetState()
                    completion.setResult(null)
                } catch (exception: Exception) {
                    completion.setException(exception)
                }
            }
            3 -> {
                val app = arg1 as DatabaseContext
                val result = arg2 as ResultCallback
                try {
                    // This branch differs from branch 0 only in the operation code passed to
                    // ClientOperation.
                    val holder = FirestorePlugin.getFirestore(app).k
                    val task = synchronized(holder) {
                        holder.ensureClient()
                        val client = holder.client
                        client.verifyNotTerminated()
                        client.queue.enqueue(ClientOperation(client, 1))
                    }
                    Tasks.await(task)
                    result.success(null)
                } catch (exception: Exception) {
                    ErrorReporter.reportError(result, exception)
                }
            }
            4 -> {
                val app = arg1 as DatabaseContext
                val result = arg2 as ResultCallback
                try {
                    // Unlike branch 5, this one awaits the task and changes neither a lock nor the
                    // cache.
                    Tasks.await(FirestorePlugin.getFirestore(app).l())
                    result.success(null)
                } catch (exception: Exception) {
                    ErrorReporter.reportError(result, exception)
                }
            }
            5 -> {
                val app = arg1 as DatabaseContext
                val result = arg2 as ResultCallback
                try {
                    val firebaseFirestore = FirestorePlugin.getFirestore(app)
                    // Termination is awaited before the cache entry is dropped, so a failed
                    // termination leaves the instance cached.
                    Tasks.await(firebaseFirestore.j())
                    val cache = FirestorePlugin.firestoreInstances
                    synchronized(cache) {
                        if (cache[firebaseFirestore] != null) {
                            cache.remove(firebaseFirestore)
                        }
                    }
                    result.success(null)
                } catch (exception: Exception) {
                    ErrorReporter.reportError(result, exception)
                }
            }
            6 -> {
                val completion = arg1 as TaskCompletionSource<Any?>
                val callable = arg2 as Callable<*>
                try {
                    // The callable's return value, which may be null, becomes the task result.
                    completion.setResult(callable.call())
                } catch (exception: Exception) {
                    completion.setException(exception)
                    // The failure is stored in the completion source and also rethrown wrapped, so
                    // the executor running this runnable sees it too.
                    throw RuntimeException(exception)
                }
            }
            7 -> {
                val executor = arg1 as GatedExecutor
                // The permit is released in finally, so a task that throws does not permanently
                // reduce the executor's capacity.
                try { (arg2 as Runnable).run() }
                finally { executor.permits.release() }
            }
            8 -> {
                val executor = arg1 as TimedExecutor
                // The time is stamped before the runnable runs, so lastRunTime marks when the last
                // task started, in epoch milliseconds.
                executor.lastRunTime = Date().time
                (arg2 as Runnable).run()
            }
            9 -> {
                val executor = arg1 as BoundedExecutor
                // As in branch 7, the permit is released even when the runnable throws.
                try { (arg2 as Runnable).run() }
                finally { executor.permits.release() }
            }
            10 -> {
                val models = arg2 as ArrayList<*>
                // The list and callback are passed on unchanged.
                `DebuggerInfoModel$getFoldListDataList$1`.b(arg1 as ListCallback, models)
            }
            // This branch and the ones down to 17 only cast both arguments and forward them to a
            // static method, with no other logic.
            11 -> AppLovinFullscreenActivity.b(arg1 as AppLovinFullscreenActivity, arg2 as Long)
            12 -> com.applovin.impl.adview.a_2.a(arg1 as com.applovin.impl.adview.a_2, arg2 as MotionEvent)
            13 -> com.applovin.impl.adview.a_2.t(arg1 as com.applovin.impl.adview.a_2, arg2 as WebView)
            14 -> com.applovin.impl.adview.a_2.n(arg1 as com.applovin.impl.adview.a_2, arg2 as AppLovinAd)
            15 -> com.applovin.impl.sdk.nativeAd.b_2.e(
                arg1 as com.applovin.impl.sdk.nativeAd.b_2,
                arg2 as AppLovinNativeAdImpl
            )
            16 -> ImageViewUtils.b(arg1 as ImageView, arg2 as Bitmap)
            17 -> AppLovinAdapterAdViewListener.a(arg1 as AppLovinAdapterAdViewListener, arg2 as AppLovinAd)
            18 -> { // delivers the responses, then applies refreshed token data to the current access token
                val responses = arg1 as ArrayList<*>
                val requests = arg2 as com.facebook.w_2

                // Each element pairs a callback with its response. Callbacks run in list order,
                // and all of them run before any token refresh is applied.
                for (pair in responses) {
                    val entry = pair as Pair<*, *>
                    val callback = entry.first as com.facebook.s_2
                    callback.a(entry.second as com.facebook.x_2)
                }

                for (item in requests.w) {
                    // Items of any other type in the request list are skipped.
                    val refreshCallback = item as? com.facebook.d_2 ?: continue
                    val token = refreshCallback.b
                    val refreshResult = refreshCallback.a
                    val permissionsCallSucceeded = refreshCallback.c
                    var permissions = refreshCallback.d
                    var declinedPermissions = refreshCallback.e
                    var expiredPermissions = refreshCallback.f
                    // This flag is cleared in the finally below for every refresh item. That
                    // happens even when the token is no longer current or building the new token
                    // throws.
                    val refreshInProgress = refreshCallback.g.d
                    var newTokenString = refreshResult.accessToken
                    val expiresAt = refreshResult.expiresAt
                    val dataAccessExpiration = refreshResult.dataAccessExpirationTime as Long?
                    var graphDomain = refreshResult.graphDomain

                    try {
                        val tokenManager = com.facebook.f_2.f
                        if (tokenManager.getInstance().c != null) {
                            val current = tokenManager.getInstance().c
                            // The refresh is applied only while the current token has the same
                            // user id as the refreshed one. This keeps a stale refresh from
                            // overwriting a token that was replaced meanwhile.
                            if (current?.B == token.B) {
                                // Nothing is written when the permissions call failed, no new
                                // token string came back and expiresAt is 0.
                                if (permissionsCallSucceeded.get() || newTokenString != null || expiresAt != 0) {
                                    var expires = token.n
                                    // A nonzero expiresAt is an absolute time in seconds.
                                    // Otherwise a nonzero expiresIn is added to now, so 3600 gives
                                    // now plus 3,600,000 ms. If both are 0, the old expiry stays.
                                    if (refreshResult.expiresAt == 0) {
                                        if (refreshResult.expiresIn != 0) {
                                            expires = Date(Date().time + refreshResult.expiresIn * 1000L)
                                        }
                                    } else {
                                        // The 1000L multiplier does the math in Long. For example,
                                        // 1,700,000,000 seconds becomes 1,700,000,000,000 ms,
                                        // which would overflow an Int.
                                        expires = Date(refreshResult.expiresAt * 1000L)
                                    }

                                    if (newTokenString == null) {
                                        newTokenString = token.x
                                    }
                                    val applicationId = token.A
                                    val userId = token.B
                                    // The refreshed permission sets are used only if the
                                    // permissions call succeeded. Otherwise all three sets are
                                    // copied from the old token.
                                    if (!permissionsCallSucceeded.get()) permissions = token.u
                                    if (!permissionsCallSucceeded.get()) declinedPermissions = token.v
                                    if (!permissionsCallSucceeded.get()) expiredPermissions = token.w
                                    val source = token.y
                                    val lastRefresh = Date()
                                    // The data-access expiry is also in seconds and is converted
                                    // to milliseconds. Without it, the old token's value is kept.
                                    val dataAccessExpirationTime = if (dataAccessExpiration != null) {
                                        Date(dataAccessExpiration * 1000L)
                                    } else {
                                        token.C
                                    }
                                    if (graphDomain == null) {
                                        graphDomain = token.D
                                    }

                                    // Any field the refresh left null falls back to the old token,
                                    // so only returned values change.
                                    val newToken = AccessToken(
                                        newTokenString, applicationId, userId, permissions, declinedPermissions,
                                        expiredPermissions, source, expires, lastRefresh, dataAccessExpirationTime,
                                        graphDomain
                                    )
                                    tokenManager.getInstance().c(newToken, true)
                                }
                            }
                        }
                    } finally {
                        refreshInProgress.set(false)
                    }
                }
            }
            19 -> {
                val key = arg1 as com.facebook.appevents.b_2
                val event = arg2 as com.facebook.appevents.e_2
                // The whole branch is skipped while CrashShield ignores this class. Any throwable
                // is reported to it instead of propagating.
                if (!CrashShield.isIgnored(com.facebook.appevents.h::class.java)) {
                    try {
                        val store = com.facebook.appevents.h.a
                        synchronized(store) {
                            // The event is added under the store's lock. If getEvents returns null
                            // for this key, the event is dropped.
                            store.getEvents(key)?.a(event)
                        }
                        // Unless flushing is explicit-only, reaching 101 or more queued events
                        // flushes at once with the threshold reason and returns, so no timer is
                        // scheduled.
                        if (EventSettings.getFlushBehavior() != com.facebook.appevents.j_2.EXPLICIT_ONLY &&
                            com.facebook.appevents.h.a.getEventCount() > 100
                        ) {
                            com.facebook.appevents.h.d(com.facebook.appevents.o_2.EVENT_THRESHOLD)
                            return
                        }
                        // A 15-second flush is scheduled only when none is pending, so repeated
                        // events share one timer.
                        if (com.facebook.appevents.h.c == null) {
                            com.facebook.appevents.h.c = com.facebook.appevents.h.b.schedule(
                                com.facebook.appevents.h.d, 15L, TimeUnit.SECONDS
                            )
                        }
                    } catch (throwable: Throwable) {
                        CrashShield.reportCrash(com.facebook.appevents.h::class.java, throwable)
                    }
                }
            }
            20 -> {
                val key = arg1 as com.facebook.appevents.b_2
                val state = arg2 as com.facebook.appevents.s_2
                // This returns before any work when CrashShield ignores the class, which matches
                // branch 19.
                if (CrashShield.isIgnored(com.facebook.appevents.h::class.java)) return

                try {
                    com.facebook.appevents.i_2.o(key, state)
                } catch (t: Throwable) {
                    CrashShield.reportCrash(com.facebook.appevents.h::class.java, t)
                }
            }
            21 -> { // records which SDK kits are present and logs when that set changes
                val context = arg1 as Context
                val logger = arg2 as com.facebook.appevents.k_2

                val param = Bundle()
                // Bit i is set when classNames[i] loads. If only the first and tenth classes
                // exist, the mask is 1 + 512 = 513.
                var bitmask: Int = 0
                val classNames = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val bundleKeys = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )

                // The range 0..10 covers all 11 entries, and the two arrays are matched by index,
                // so they must stay the same length and order.
                for (i in 0..10) {
                    try {
                        // A missing class throws ClassNotFoundException, which is swallowed, so
                        // its key and bit stay unset.
                        Class.forName(classNames[i])
                        param.putInt(bundleKeys[i], 1)
                        bitmask = bitmask or (1 shl i)
                    } catch (exception: ClassNotFoundException) {
                    }
                }

                val sharedPreferences = context.getSharedPreferences("com.facebook.sdk.appEventPreferences", Context.MODE_PRIVATE)

                // The event is logged only when the mask differs from the stored one, which
                // defaults to 0. A first run that finds no classes therefore logs nothing. apply()
                // writes the new mask asynchronously.
                if (sharedPreferences.getInt("kitsBitmask", 0) != bitmask) {
                    sharedPreferences.edit().putInt("kitsBitmask", bitmask).apply()
                    logger.h(param, "fb_sdk_initialize")
                }
            }
            22 -> {
                val latch = arg2 as CountDownLatch
                // The runnable and latch are passed on together.
                IronSourceThreadManager.b(arg1 as Runnable, latch)
            }
            23 -> com.ironsource.sdk.controller.v_2.i(arg1 as com.ironsource.sdk.controller.v_2, arg2 as String)
            24 -> com.ironsource.sdk.controller.v_2.r_2.a(
                arg1 as com.ironsource.sdk.controller.v_2.r_2,
                arg2 as String
            )
            25 -> {
                val error = arg2 as VungleError
                `BannerAdImpl$adPlayCallback$1`.e(arg1 as BannerAdImpl, error)
            }
            26 -> VungleInitializer.c(arg1 as VungleInitializer, arg2 as VungleError)
            27 -> VungleInternal.a(arg1 as BidTokenCallback, arg2 as BidTokenResult)
            28 -> `DefaultAdLoader$fetchAdMetadata$1`.a(arg1 as DefaultAdLoader, arg2 as Throwable)
            else -> TpatSender.a(arg1 as TpatSender, arg2 as String)
        }
    }
}
