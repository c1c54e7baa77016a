/*
 * Wraps one deferred action in a Runnable: the kind code picks the action, and the five untyped
 * slots carry its inputs, which run() casts back. Some kinds pass the slots straight to a static
 * helper. The others wait for a user task and hand the result to a Firestore client, read a
 * document inside a transaction, fetch a public key over HTTP and wake a waiting thread, try to
 * recover a user-recoverable auth error, or send a WebView HTTP auth request over a Flutter
 * message channel. Any kind outside 0 to 8 runs the last branch.
 */
package callbacks

import auth.AuthTokenFetcher
import plugin.PluginError
import app.util.ListUtils
import app.runner.MessageChannel
import database.ServerTimestampBehavior
import database.TransactionHandler
import io.flutter.plugin.common.BinaryMessenger as Messenger
import options.MetadataProvider
import app.result.ResultHolder
import results.ResultCallback
import security.PublicKeyLoader
import auth.User
import com.google.firebase.firestore.FirebaseFirestoreSettings
import firestorecore.FirestoreClient
import text.TextCharsets
import Z6.DatabaseContext
import Z6.FirestorePlugin
import a.FirestorePigeonParser
import app.webview.channel.WebViewAuthHandler
import com.applovin.impl.X0_2
import com.applovin.impl.h2
import com.applovin.impl.mediation.MediationServiceImpl
import com.applovin.impl.t2_2
import com.applovin.impl.z0_2
import com.applovin.sdk.AppLovinAd
import com.google.android.gms.auth.UserRecoverableAuthException
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.inmobi.media.T1_2
import com.inmobi.media.Y1_2
import com.inmobi.media.Z1_2
import com.vungle.ads.internal.downloader.Downloader
import com.vungle.ads.internal.executor.VungleThreadPoolExecutor
import com.vungle.ads.internal.load.MraidJsLoader
import com.vungle.ads.internal.model.AdPayload
import com.vungle.ads.internal.util.PathProvider
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.HttpAuthHandler
import android.webkit.WebView
import android.widget.FrameLayout
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.ExecutionException
import java.util.concurrent.locks.Condition
import java.util.concurrent.locks.ReentrantLock
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// kind selects which deferred call run() performs
class TaskRunnable : Runnable {
  /**
   * Set by the constructor; the typed constructor always fixes it at 3.
   */
  @JvmField val kind: Int
  /**
   * What each slot means depends on kind, and run() casts each slot to the type that kind expects.
   */
  @JvmField val first: Any?
  @JvmField val second: Any?
  @JvmField val third: Any?
  @JvmField val fourth: Any?
  @JvmField val fifth: Any?

  constructor(first: h2, second: androidx.lifecycle.o_2, third: AppLovinAd, fourth: ViewGroup, fifth: Context) {
    kind = 3
    this.first = first
    this.second = second
    this.third = third
    this.fourth = fourth
    this.fifth = fifth
  }

  /**
   * The parameters come in the order first, second, fifth, third, fourth, so callers pass the
   * fifth slot before the third.
   */
  constructor(first: Any?, second: Any?, fifth: Any?, third: Any?, fourth: Any?, kind: Int) {
    this.kind = kind
    this.first = first
    this.second = second
    this.fifth = fifth
    this.third = third
    this.fourth = fourth
  }

  override fun run() {
    when (kind) {
      0 -> {
        val firstUser = second as TaskCompletionSource<User>
        val context = fifth as Context
        val settings = third as FirebaseFirestoreSettings
        val metadata = fourth as MetadataProvider
        val client = first as FirestoreClient
        try {
          // Tasks.await blocks until the first-user task completes, so kind 0 must run off the
          // main thread; an interrupt or a task failure is rethrown as RuntimeException.
          client.onResult(context, Tasks.await(firstUser.task), settings, metadata)
        } catch (e: InterruptedException) {
          throw RuntimeException(e)
        } catch (e: ExecutionException) {
          throw RuntimeException(e)
        }
      }
      1 -> {
        val app = second as DatabaseContext
        val path = fifth as String
        val id = third as String
        val callback = fourth as ResultCallback
        val plugin = first as FirestorePlugin
        try {
          // The document reference is resolved before the handler lookup, so a bad path is
          // reported through the callback even when the ID is unknown.
          val reference = FirestorePlugin.getFirestore(app).d(path)
          // handlers maps transaction IDs to live handlers; an unknown ID returns an error without
          // reading any snapshot.
          val handler = plugin.handlers[id] as TransactionHandler?
          if (null == handler) {
            callback.onError(Exception("Transaction.getDocument(): No transaction handler exists for ID: $id"))
            return
          }
          // An exception from the read or the conversion falls into the catch below and reaches
          // onError.
          val snapshot = handler.get(reference)
          val result = FirestorePigeonParser.toPigeonSnapshot(snapshot, ServerTimestampBehavior.NONE)
          callback.onSuccess(result)
        } catch (e: Exception) {
          callback.onError(e)
        }
      }
      2 -> {
        // Reads the key document from the URL, then wakes the thread waiting on the condition
        val condition = fourth as Condition
        val url = first as URL
        val publicKey = second as Ref.ObjectRef<String>
        val key = fifth as String
        val lock = third as ReentrantLock
        val connection = url.openConnection() as HttpURLConnection
        try {
          val input = connection.inputStream
          val reader = InputStreamReader(input, TextCharsets.DEFAULT)
          // The whole response body is read as text before it is parsed as JSON.
          val body = com.facebook.appevents.g_2.K(BufferedReader(reader, 8192))
          // Close the input stream
          connection.inputStream.close()
          // When the key is absent, optString leaves an empty string in publicKey. When the request
          // or the parse fails, publicKey is left as it was.
          publicKey.element = JSONObject(body).optString(key)
        } catch (e: Exception) {
          // A failure is only logged; the finally block still disconnects and signals.
          Log.d(PublicKeyLoader::class.java.name, e.message ?: "Error getting public key")
        } finally {
          connection.disconnect()
          // Calling signal requires holding the lock, so it is taken here and released in the
          // inner finally even if signal throws.
          lock.lock()

          try {
            condition.signal()
          } finally {
            lock.unlock()
          }
        }
      }
      3 -> {
        // Passes the five typed slots to the helper in slot order.
        h2.b(first as h2, second as androidx.lifecycle.o_2, third as AppLovinAd, fourth as ViewGroup, fifth as Context)
      }
      4 -> {
        // The fifth slot goes third in this call, and the third slot must hold an Activity.
        MediationServiceImpl.e(first as MediationServiceImpl, second as t2_2, fifth as com.applovin.impl.mediation.g_2, third as Activity, fourth as com.applovin.impl.mediation.ads.a_2.a_3)
      }
      5 -> {
        // Passes the view, container, tree observer and listener object to the helper.
        z0_2.e(first as z0_2, second as View, fifth as FrameLayout, third as ViewTreeObserver, fourth as X0_2)
      }
      6 -> {
        val listener = first as MraidJsLoader.DownloadResultListener
        val payload = second as AdPayload
        val provider = fifth as PathProvider
        val downloader = third as Downloader
        val executor = fourth as VungleThreadPoolExecutor
        // Starts the download through the static loader with the listener, payload, path provider,
        // downloader and executor.
        MraidJsLoader.a(listener, payload, provider, downloader, executor)
      }
      7 -> {
        val fetcher = first as AuthTokenFetcher
        val shouldRecoverAuth = second as Boolean
        val cause = third as UserRecoverableAuthException
        val callback = fifth as ResultCallback
        // Recovery starts only when it was requested and no other operation is pending; otherwise
        // the cause is reported as an error.
        if (shouldRecoverAuth && fetcher.pendingOperation == null) {
          val activity = fetcher.activity
          if (activity == null) {
            callback.onError(PluginError("user_recoverable_auth", "Cannot recover auth because app is not in foreground. ${cause.localizedMessage}"))
          } else {
            // The callback and the string in the fourth slot are recorded under getTokens before
            // the recovery intent starts with request code 53294.
            fetcher.setPendingOperation("getTokens", null, null, null, callback, fourth as String)
            activity.startActivityForResult(cause.intent, 53294)
          }
        } else {
          callback.onError(PluginError("user_recoverable_auth", cause.localizedMessage))
        }
      }
      8 -> {
        // The reply from the channel is delivered through a wrapper around this holder, with tag
        // 4.
        val callback = ResultHolder(4)
        val proxy = first as WebViewAuthHandler
        val api = proxy.state
        val webView = second as WebView
        val handler = fifth as HttpAuthHandler
        val host = third as String
        val realm = fourth as String
        // Sent as one list in this order: this handler object, the WebView, the auth handler, host
        // and realm.
        val args = arrayOf<Any?>(proxy, webView, handler, host, realm)
        val registrar = api.registrar
        val codec = registrar.codec
        // The channel name must match the name the receiving side registers, or the message is not
        // delivered.
        MessageChannel(
          registrar.messenger as Messenger,
          "dev.flutter.pigeon.webview_flutter_android.WebViewClient.onReceivedHttpAuthRequest",
          codec,
          null,
        ).send(ListUtils.asList(args), com.anythink.debug.manager.c_2(callback, 4))
      }
      else -> {
        // Default branch for every unlisted kind: passes the four objects and the handler to the
        // static helper.
        val info = third as Z1_2
        val webView = fourth as WebView
        Y1_2.a(first as Y1_2, second as T1_2, fifth as Handler, info, webView)
      }
    }
  }
}
