/*
 * Runs one of thirteen deferred actions chosen by kind, casting the three untyped fields to the
 * argument types that action needs. A caller must build the runner with the objects in the order
 * its branch casts them, then hand it to anything that executes Runnables. Nothing is shared
 * between runs beyond those fields. A mismatch between kind and the field types shows up only when
 * run executes, as a ClassCastException.
 */
package app.runner

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.ViewGroup
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.perf.session.PerfSession
import com.google.firebase.perf.session.SessionManager
import com.inmobi.ads.InMobiAdRequestStatus
import com.inmobi.commons.core.configs.AdConfig
import com.inmobi.media.Ba
import com.inmobi.media.C0_2
import com.inmobi.media.L7_2
import com.inmobi.media.Ob
import com.inmobi.media.R7
import com.inmobi.media.Sb
import com.inmobi.media.T1_2
import com.inmobi.media.Z1_2
import com.inmobi.media.h6_2
import com.inmobi.media.i2_2
import com.inmobi.media.ia
import com.inmobi.media.jd
import com.inmobi.media.tc
import com.inmobi.media.w5
import com.inmobi.media.wc
import com.inmobi.media.yd
import com.inmobi.unifiedId.InMobiUnifiedIdInterface

import app.util.ListUtils as CollectionUtils
import app.media.MediaSource
import app.media.MediaTarget
import io.flutter.plugin.common.BinaryMessenger as ChannelMessenger
import app.result.ResultHolder
import app.webview.channel.WebViewAuthHandler

import org.json.JSONObject

/**
 * The meaning of first, second and third depends entirely on kind; for example, kind 0 expects
 * first to be an IntentHandler, second an Intent and third a TaskCompletionSource.
 */
class CallbackRunner(
	val first: Any?,
	val second: Any?,
	val third: Any?,
	val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            // The finally block completes the task with a null result even when handle throws, so
            // anything waiting on the task is released while the exception still leaves run.
            0 -> {
                val intent = second as Intent
                val completion = third as TaskCompletionSource<Void>
                val handler = first as IntentHandler
                try {
                    handler.handle(intent)
                } finally {
                    completion.setResult(null)
                }
            }
            1 -> {
                // The holder is handed to the reply callback built at the end of the send call
                // below.
                val resultHolder = ResultHolder(4)
                val authHandler = first as WebViewAuthHandler
                val webView = second as WebView
                val request = third as WebResourceRequest

                // The messenger and codec both come from the registrar kept in the auth handler's
                // state, so the message goes out on the connection that handler was registered
                // with.
                val state = authHandler.state
                val requestState = state.registrar

                val codec = requestState.codec
                val name = "dev.flutter.pigeon.webview_flutter_android.WebViewClient.requestLoading"

                // The list order (handler, then WebView, then request) is the message layout on
                // this channel, so reordering it changes what the receiving side gets.
                MessageChannel(requestState.messenger as ChannelMessenger, name, codec, null).send(
                    CollectionUtils.asList(
                        arrayOf<Any?>(
                            authHandler,
                            webView,
                            request
                        )
                    ),
                    com.anythink.debug.manager.c_2(resultHolder, 1)
                )
            }

            // Kinds 2 through 11 each pass the three fields, cast to that call's parameter types,
            // to a static method; any kind outside 0–11 falls to the last branch, which casts
            // third to Error.
            2 -> SessionManager.b(first as SessionManager, second as Context, third as PerfSession)
            3 -> C0_2.a(first as C0_2, second as MediaSource, third as MediaTarget)
            4 -> L7_2.a(first as L7_2, second as R7, third as ViewGroup)
            5 -> Ob.c(first as String, second as Map<String, String>, third as Sb)
            6 -> Z1_2.a(first as T1_2, second as Z1_2, third as Handler)
            7 -> i2_2.a(first as i2_2, second as ViewGroup, third as yd)
            8 -> ia.a(first as ia, second as h6_2, third as JSONObject)
            9 -> jd.a(first as AdConfig.WebAssetCacheConfig, second as jd, third as Context)
            10 -> tc.a(first as C0_2, second as tc, third as InMobiAdRequestStatus)
            11 -> w5.a(first as w5, second as Ba, third as Context)
            else -> wc.b(first as InMobiUnifiedIdInterface, second as JSONObject, third as Error)
        }
    }
}
