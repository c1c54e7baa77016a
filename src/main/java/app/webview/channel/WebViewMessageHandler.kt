/*
 * Implements several unrelated callback interfaces in one class, with kind selecting the behaviour
 * wherever a method needs it. reply turns the answer from a Flutter channel call into a logged
 * error: a list answer with more than one element becomes an AuthErrorResult, and a non-list
 * answer becomes a connection error naming the channel that was called. create returns one of
 * several executors or a performance component by kind, and falls back to a default executor.
 * onMessage clears all WebStorage data and replies with a success list or a wrapped error, and
 * onFailure logs a failed settings fetch.
 */
package app.webview.channel

import android.util.Log
import android.view.View
import android.webkit.WebStorage

import com.google.android.gms.tasks.OnFailureListener
import com.google.firebase.concurrent.ExecutorsRegistrar
import com.google.firebase.perf.FirebasePerfRegistrar

import sdk.callback.EventCallback
import sdk.callback.EventResult
import app.compat.Logger
import app.component.ComponentSource
import app.component.InstanceFactory
import app.error.ExceptionListener
import app.event.json.PigeonErrors
import app.executor.DefaultExecutor
import io.flutter.plugin.common.BinaryMessenger
import pigeon.bridge.AuthErrorResult
import app.util.ListUtils
import app.view.FocusPredicate

import java.util.concurrent.ScheduledExecutorService

/**
 * kind is the only state, and it only matters to the method it was chosen for: values 0–19 steer
 * reply, and 23–26 steer create.
 */
class WebViewMessageHandler(
	val kind: Int
) : BinaryMessenger.BinaryMessageHandler,
    BinaryMessenger.BinaryReply,
    ExceptionListener,
    EventCallback,
    FocusPredicate,
    InstanceFactory,
    OnFailureListener {

    // The first argument is accepted but not stored.
    constructor(source: Any?, kind: Int) : this(kind)

    /**
     * Reports whether the view currently holds focus; kind plays no part here.
     */
    override fun test(view: View): Boolean {
        return view.hasFocus()
    }

    /**
     * Each kind stands for one channel call; across branches only the channel name in the
     * connection error differs, and a list reply is unpacked the same way in every branch.
     */
    override fun reply(msg: Any?) {
        when (kind) {
            // Kind 18 answers WebViewClient.pigeon_newInstance; because of the nested size check,
            // an empty or one-element list is dropped with nothing logged.
            18 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        // Fields are read by position: code at 0, message at 1, details at 2. The
                        // first two must be strings or the cast throws, and details may be null;
                        // for example, ["e1", "failed", null] logs code e1, message failed and no
                        // details.
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    // Any reply that is not a List, null included, takes this path, so the logged
                    // error carries the full channel name that was called.
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.pigeon_newInstance")
                    )
                }
            }

            // Kind 19 is the reply to WebViewClient.onReceivedRequestError and unpacks a list
            // exactly as kind 18 does.
            19 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedRequestError")
                    )
                }
            }

            // Kind 16 follows WebView.pigeon_newInstance; the branches are not in numeric order,
            // so match a kind by its value, not by its position in the switch.
            16 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.pigeon_newInstance")
                    )
                }
            }

            // Kind 14 is for WebStorage.pigeon_newInstance; a reply such as ["e2", "no host",
            // "retry later"] is logged with all three fields set.
            14 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebStorage.pigeon_newInstance")
                    )
                }
            }

            // Kind 13 covers WebSettings.pigeon_newInstance; a null reply is not a List, so it
            // goes to the connection-error path below.
            13 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebSettings.pigeon_newInstance")
                    )
                }
            }

            // Kind 12 is for WebResourceResponse.pigeon_newInstance; a list reply is handled the
            // same as in every other branch.
            12 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceResponse.pigeon_newInstance")
                    )
                }
            }

            // Kind 11 is for WebResourceRequest.pigeon_newInstance.
            11 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceRequest.pigeon_newInstance")
                    )
                }
            }

            // Kind 10 names WebResourceErrorCompat, which is a different channel from kind 9's
            // WebResourceError, so the two kinds must not be swapped.
            10 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceErrorCompat.pigeon_newInstance")
                    )
                }
            }

            // Kind 9 is for WebResourceError.pigeon_newInstance.
            9 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebResourceError.pigeon_newInstance")
                    )
                }
            }

            // Kind 8 answers WebChromeClient.onGeolocationPermissionsShowPrompt; the matching hide
            // prompt is kind 2.
            8 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsShowPrompt")
                    )
                }
            }

            // Kind 7 answers WebChromeClient.onConsoleMessage.
            7 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onConsoleMessage")
                    )
                }
            }

            // Kind 6 answers WebChromeClient.onShowCustomView; its counterpart, onHideCustomView,
            // is kind 4.
            6 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onShowCustomView")
                    )
                }
            }

            // Kind 5 answers WebChromeClient.onPermissionRequest.
            5 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onPermissionRequest")
                    )
                }
            }

            // Kind 4 answers WebChromeClient.onHideCustomView.
            4 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onHideCustomView")
                    )
                }
            }

            // Kind 3 answers WebChromeClient.onProgressChanged.
            3 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onProgressChanged")
                    )
                }
            }

            // Kind 2 answers WebChromeClient.onGeolocationPermissionsHidePrompt.
            2 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.onGeolocationPermissionsHidePrompt")
                    )
                }
            }

            // Kind 1 is for WebChromeClient.pigeon_newInstance, unlike kind 18, which is the
            // WebViewClient one.
            1 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebChromeClient.pigeon_newInstance")
                    )
                }
            }

            // Kind 17 answers WebView.onScrollChanged, which sits apart in numbering from kind
            // 16's WebView.pigeon_newInstance.
            17 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebView.onScrollChanged")
                    )
                }
            }

            // Kind 0 is for View.pigeon_newInstance.
            0 -> {
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.View.pigeon_newInstance")
                    )
                }
            }

            else -> {
                // Any kind not matched above, including 15 and any value outside 0–19, ends up
                // here and is reported against WebViewPoint.pigeon_newInstance.
                if (msg is List<*>) {
                    if (msg.size > 1) {
                        val code = msg[0] as String
                        val message = msg[1] as String
                        val details = msg[2] as String?

                        Logger.log(AuthErrorResult(code, message, details))
                    }
                } else {
                    Logger.log(
                        PigeonErrors.connectionError("dev.flutter.pigeon.webview_flutter_android.WebViewPoint.pigeon_newInstance")
                    )
                }
            }
        }
    }

    override fun onException(e: Exception) {}

    /**
     * Kinds 24, 25 and 26 each read a different ExecutorsRegistrar field and cast it to
     * ScheduledExecutorService, and kind 23 passes the source on to FirebasePerfRegistrar.
     */
    override fun create(event: ComponentSource): Any {
        when (kind) {
            26 -> return ExecutorsRegistrar.b.get() as ScheduledExecutorService
            25 -> return ExecutorsRegistrar.c.get() as ScheduledExecutorService
            24 -> return ExecutorsRegistrar.a.get() as ScheduledExecutorService
            23 -> return FirebasePerfRegistrar.a(event)
        }

        // Reached for any kind other than 23–26, so an instance built for reply still returns this
        // default when it is used as a factory.
        return DefaultExecutor.INSTANCE
    }

    override fun onEventResult(result: EventResult) {}

    /**
     * The message must be a list whose first element is the WebStorage to clear; any other shape
     * throws here, outside the try, and then no reply is sent.
     */
    override fun onMessage(msg: Any?, reply: BinaryMessenger.BinaryReply) {
        val webStorage = (msg as List<*>)[0] as WebStorage

        val result = try {
            // On success the reply is a one-element list holding null, that is [null]; any
            // Throwable from deleteAllData becomes an error reply through wrapError and does not
            // leave the method.
            webStorage.deleteAllData()
            ListUtils.singleton(null)
        } catch (throwable: Throwable) {
            PigeonErrors.wrapError(throwable)
        }

        // Exactly one reply goes out per message that gets past the cast, whichever result the try
        // produced.
        reply.reply(result)
    }

    /**
     * The tag and text stay the same whatever the kind; passing the exception makes its stack
     * trace part of the log entry.
     */
    override fun onFailure(exception: Exception) {
        Log.e("FirebaseCrashlytics", "Error fetching settings.", exception)
    }
}
