/*
 * Marks failed objects in a shared weak set so isIgnored can report them later, and reports the
 * throwable only while enabled.
 */
package app.crash

import reporting.ErrorReporter
import features.Feature
import tracking.BaseEventTracker
import com.facebook.D_2
import com.facebook.o_2
import java.util.Collections
import java.util.WeakHashMap

object CrashShield {

    @JvmField
    val ignoredObjects: MutableSet<Any> = Collections.synchronizedSet(Collections.newSetFromMap(WeakHashMap<Any, Boolean>()))

    @JvmField
    var enabled: Boolean = false

    @JvmStatic
    fun reportCrash(subject: Any, t: Throwable?) {
        if (!enabled) {
            return
        }
        // The subject is marked before the reporting check, so it counts as ignored even when
        // nothing is reported.
        ignoredObjects.add(subject)
        val factory = o_2.a
        if (D_2.c()) {
            BaseEventTracker.trackException(t)
            ErrorReporter.fromException(
                t,
                Feature.CrashShield
            ).save()
        }
    }

    @JvmStatic
    fun isIgnored(subject: Any): Boolean {
        return ignoredObjects.contains(subject)
    }
}
