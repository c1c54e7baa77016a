/*
 * Runs one of four unrelated jobs through call(), chosen by taskType and fed by handle, whose
 * expected type depends on that choice. Type 0 draws a weakly held View into a low-quality JPEG
 * and returns it Base64-encoded. Type 1 runs the background load of a b0.a_2 and always passes its
 * result to task.a. Type 2 queries levels 22 down to 3 through connection.w.g, stores the outcome
 * as flags on connection.w, and reports it through connection.a. Any other type reflectively calls
 * AdvertisingIdClient.getAdvertisingIdInfo with a Context. A handle of the wrong type for its
 * branch throws ClassCastException, except in the last branch, where it yields null.
 */
package app.task

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Binder
import android.os.Bundle
import android.os.DeadObjectException
import android.os.RemoteException
import android.text.TextUtils
import android.util.Base64
import android.view.View
import c1.A
import c1.C_2
import c1.u_2
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.google.android.gms.internal.play_billing.zzb
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.lang.reflect.Method
import java.util.concurrent.Callable

class BackgroundTask : Callable<Any?> {

    /**
     * Selects the branch in call(): 0, 1 or 2, with every other value taking the advertising-ID
     * lookup.
     */
    @JvmField
    val taskType: Int

    /**
     * Input for the chosen branch: a WeakReference to a View for 0, a b0.a_2 for 1, a u_2 for 2,
     * and a Context otherwise.
     */
    @JvmField
    val handle: Any?

    constructor(handle: Any?, taskType: Int) {
        this.taskType = taskType
        this.handle = handle
    }

    /**
     * Holds the view only weakly, so a queued task does not keep it reachable.
     */
    constructor(view: View) {
        taskType = 0
        handle = WeakReference(view)
    }

    override fun call(): Any? {
        return when (taskType) {
            0 -> {
                // Base64 JPEG snapshot of the view, or "" when it is gone or has no size
                val view = (handle as WeakReference<*>).get() as View?
                val encoded: String
                if (view != null && view.width != 0 && view.height != 0) {
                    // RGB_565 has no alpha and uses two bytes per pixel, so a 100×50 view gives a
                    // 100×50 bitmap of 10,000 bytes before JPEG quality 10 shrinks it further.
                    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.RGB_565)
                    view.draw(Canvas(bitmap))
                    val stream = ByteArrayOutputStream()
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 10, stream)
                    // NO_WRAP keeps the Base64 text on a single line.
                    encoded = Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP)
                } else {
                    encoded = ""
                }
                encoded
            }
            1 -> {
                // Runs the background load and always posts its result
                val task = handle as b0.a_2
                // w is set before the load starts, while v is set only on the path where the load
                // throws.
                task.w.set(true)
                var result: Any? = null
                try {
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND)
                    result = task.y.onLoadInBackground()
                    Binder.flushPendingCommands()
                } catch (e: Throwable) {
                    // On failure, task.a still receives result, which is null because the
                    // assignment never completed, and the throwable then propagates out of call();
                    // the normal-path call below is skipped, so task.a runs exactly once either
                    // way.
                    try {
                        task.v.set(true)
                        throw e
                    } finally {
                        task.a(result)
                    }
                }
                task.a(result)
                result
            }
            2 -> {
                // Finds the highest billing API levels the device supports
                val connection = handle as u_2
                // When connection.u is already set, checked under the lock on connection.n, the
                // whole probe is skipped and connection.a is never called.
                synchronized(connection.n) {
                    if (connection.u) {
                        return null
                    }
                }
                val bundle: Bundle? = if (!TextUtils.isEmpty(null)) {
                    androidx.work.a_2.b("accountName", null)
                } else {
                    null
                }
                var response = 3
                var resultCode: Int
                try {
                    val packageName = connection.w.e.packageName
                    response = 3
                    // Counts down from 22 and stops at the first level whose reply is 0; if none
                    // of 22 to 3 succeeds, subsLevel becomes 0. For example, a first success at 7
                    // leaves subsLevel 7, so j and i both become true.
                    var subsLevel = 22
                    while (true) {
                        if (subsLevel < 3) {
                            subsLevel = 0
                            break
                        }
                        response = if (bundle == null) {
                            connection.w.g.zzy(subsLevel, packageName, "subs")
                        } else {
                            connection.w.g.zzc(subsLevel, packageName, "subs", bundle)
                        }
                        if (response == 0) {
                            zzb.zzk("BillingClient", "highestLevelSupportedForSubs: $subsLevel")
                            break
                        }
                        subsLevel--
                    }
                    val client = connection.w
                    client.j = subsLevel >= 5
                    client.i = subsLevel >= 3
                    if (subsLevel < 3) {
                        zzb.zzk("BillingClient",
                            "In-app billing API does not support subscription on this device.")
                        // 9 marks the case without subscription support, but it is reported only
                        // if the final response is nonzero.
                        resultCode = 9
                    } else {
                        resultCode = 1
                    }
                    // Same descending scan for "inapp": a hit stores its level in k, while a full
                    // miss leaves k untouched and response holding the reply for level 3.
                    for (level in 22 downTo 3) {
                        response = if (bundle == null) {
                            connection.w.g.zzy(level, packageName, "inapp")
                        } else {
                            connection.w.g.zzc(level, packageName, "inapp", bundle)
                        }
                        if (response == 0) {
                            connection.w.k = level
                            zzb.zzk("BillingClient", "mHighestLevelSupportedForInApp: $level")
                            break
                        }
                    }
                    val inAppClient = connection.w
                    val inAppLevel = inAppClient.k
                    // Each flag is true once k reaches its threshold; with k = 17, flags s down
                    // through l are true and t through x are false.
                    inAppClient.x = inAppLevel >= 22
                    inAppClient.w = inAppLevel >= 21
                    inAppClient.v = inAppLevel >= 20
                    inAppClient.u = inAppLevel >= 19
                    inAppClient.t = inAppLevel >= 18
                    inAppClient.s = inAppLevel >= 17
                    inAppClient.r = inAppLevel >= 16
                    inAppClient.q = inAppLevel >= 15
                    inAppClient.p = inAppLevel >= 14
                    inAppClient.o = inAppLevel >= 12
                    inAppClient.n = inAppLevel >= 9
                    inAppClient.m = inAppLevel >= 8
                    inAppClient.l = inAppLevel >= 6
                    // True only if k already held a value below 3, since the scan writes only 3 to
                    // 22; 36 then replaces 9 or 1.
                    if (inAppLevel < 3) {
                        zzb.zzl("BillingClient",
                            "In-app billing API version 3 is not supported on this device.")
                        resultCode = 36
                    }
                    // The last reply of the in-app scan decides the state: 0 sets a to 2 and
                    // passes the w flag to d, while anything else resets a to 0 and clears g.
                    if (response == 0) {
                        connection.w.a = 2
                        if (connection.w.d != null) {
                            connection.w.d.f(connection.w.w)
                        }
                    } else {
                        connection.w.a = 0
                        connection.w.g = null
                    }
                } catch (e: Exception) {
                    zzb.zzm("BillingClient", "Exception while checking if billing is supported; try to reconnect",
                        e)
                    // DeadObjectException must be tested before its supertype RemoteException, or
                    // it would get 100 instead of 101.
                    resultCode = when (e) {
                        is DeadObjectException -> 101
                        is RemoteException -> 100
                        is SecurityException -> 102
                        else -> 42
                    }
                    connection.w.a = 0
                    connection.w.g = null
                }
                // The task itself always returns null here, so the outcome reaches callers only
                // through connection.a, as C_2.i on success or C_2.a with resultCode logged
                // otherwise.
                if (response == 0) {
                    connection.w.f.r0(A.b(6))
                    connection.a(C_2.i)
                } else {
                    val logger = connection.w.f
                    val result = C_2.a
                    logger.q0(A.a(resultCode, 6, result))
                    connection.a(result)
                }
                null
            }
            else -> {
                var info: Any? = null
                try {
                    val args = arrayOf<Any?>(handle as Context)
                    // Any failure in this block, including a handle that is not a Context, is
                    // caught and leaves info null.
                    val method: Method? = AdvertisingIdClient::class.java.getMethod(
                        "getAdvertisingIdInfo", Context::class.java)
                    if (method != null) {
                        // The receiver is null because getAdvertisingIdInfo is a static method.
                        info = method.invoke(null, *args)
                    }
                } catch (ignored: Exception) {
                    // Advertising ID is unavailable; null is returned
                }
                info
            }
        }
    }
}
