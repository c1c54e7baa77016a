/*
 * Adapts many callback interfaces to one class, so that each instance forwards a callback to the
 * object held in target. The kind integer fixed at construction picks the branch in onComplete and
 * reply; the other callbacks ignore it and cast target to the one type they expect. Billing
 * responses are translated into Pigeon messages and delivered through a PendingReply.
 * Authentication tasks become parsed results or auth errors, and a Firestore commit task becomes a
 * list of decoded write results. A kind paired with the wrong target type fails with a
 * ClassCastException only when the callback fires.
 */
package pigeon.bridge

import appcore.CoreApp
import app.billing.BillingResult
import billingclient.PurchasesListener
import app.event.json.PigeonErrors
import com.android.billingclient.api.PurchaseHistoryRecord
import com.applovin.impl.v4_2
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.common.internal.Preconditions
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.MultiFactorResolver
import com.google.firebase.auth.MultiFactorSession
import com.google.firebase.auth.PhoneAuthCredential
import com.google.firebase.auth.internal.zzaf
import com.google.firebase.auth.internal.zzal
import com.google.firebase.auth.internal.zzam
import com.google.firestore.v1.CommitResponse
import com.vungle.ads.internal.platform.AndroidPlatform
import components.LazyHolder
import app.config.ConfigParamsHolder as IndexedContinuation
import C7.Provider
import deferred.ProviderHandler
import util.CommonUtils
import functions.ValueMapper
import messages.PurchaseHistoryRecordMessage
import messages.PurchaseHistoryResultMessage
import messages.PurchasesResultMessage
import messages.StringResultMessage
import io.flutter.plugin.common.BinaryMessenger.BinaryMessageHandler
import mfa.AssertionBase
import mfa.AuthResultCallback
import mfa.PhoneAssertion
import mfa.TotpAssertion
import org.json.JSONArray
import org.json.JSONObject
import parsing.PigeonParser
import remote.RemoteDatastore
import remote.RemoteSerializer
import io.flutter.plugin.common.BinaryMessenger.BinaryReply
import results.PendingReply
import firestoreapi.FirestoreError
import store.CallFailureListener
import firestoreapi.ErrorCode
import totp.TotpSecretData
import translation.Translator
import java.util.Collections
import java.util.UUID

/**
 * target is untyped because each callback casts it to its own receiver type. kind only matters to
 * reply and onComplete, where it selects among numbered cases, and any value not listed falls to
 * the else branch.
 */
class TaskCallbackDispatcher(
    val target: Any?,
    val kind: Int
) : OnCompleteListener<Any?>, BinaryReply, Continuation<Any?, Any?>, ProviderHandler, ValueMapper,
    com.applovin.impl.sdk.c_2.b_2, OnSuccessListener<Any?>, BinaryMessageHandler, PurchasesListener {

    /**
     * Passes target, cast to d_2, and the received state unchanged to the static a on d_2.
     */
    override fun a(state: com.applovin.impl.sdk.c_2.a_2) {
        com.applovin.impl.sdk.d_2.a(target as com.applovin.impl.sdk.d_2, state)
    }

    /**
     * Builds a PurchasesResultMessage from the translated billing result and purchase list, then
     * completes the pending reply with it.
     */
    override fun onPurchasesResult(response: BillingResult, purchases: List<*>?) {
        val billingResult = Translator.toBillingResultMessage(response)
        val purchaseMessages = Translator.toPurchaseMessages(purchases)
        val message = PurchasesResultMessage()
        message.billingResult = billingResult
        // A null converted purchase list throws here, before success is called, so the pending
        // reply is left uncompleted for this call.
        if (purchaseMessages == null) {
            throw IllegalStateException("Nonnull field \"purchases\" is null.")
        }
        message.purchases = purchaseMessages
        (target as PendingReply).success(message)
    }

    override fun apply(value: Any?): Any? {
        // Returns whatever the static z produces for target and the value, cast to the types it
        // takes; nothing is converted here.
        return com.applovin.impl.sdk.ad.b_2.z(target as com.applovin.impl.sdk.ad.d_2, value as v4_2)
    }

    // Handles the reply of a call made to the Dart side; a list reply carries an error.
    override fun reply(value: Any?) {
        // All three branches differ only in the channel name given to connectionError: 21 names
        // the disconnect callback, 22 the purchases update, and any other kind the
        // alternative-billing selection. A reply that is not a list is reported as a channel
        // failure. A list with more than one element becomes an AuthErrorResult built from its
        // first two entries as strings and its third as-is. Any other list reports nothing.
        when (kind) {
            21 -> {
                val isList = value is List<*>
                val callback = target as CallFailureListener
                if (isList) {
                    val list = value as List<*>
                    if (list.size > 1) {
                        callback.fail(AuthErrorResult(list[0] as String?, list[1] as String?, list[2]))
                    }
                } else {
                    callback.fail(PigeonErrors.connectionError("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onBillingServiceDisconnected"))
                }
            }
            22 -> {
                val isList = value is List<*>
                val callback = target as CallFailureListener
                if (isList) {
                    val list = value as List<*>
                    if (list.size > 1) {
                        callback.fail(AuthErrorResult(list[0] as String?, list[1] as String?, list[2]))
                    }
                } else {
                    callback.fail(PigeonErrors.connectionError("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated"))
                }
            }
            else -> {
                val isList = value is List<*>
                val callback = target as CallFailureListener
                if (isList) {
                    val list = value as List<*>
                    if (list.size > 1) {
                        callback.fail(AuthErrorResult(list[0] as String?, list[1] as String?, list[2]))
                    }
                } else {
                    callback.fail(PigeonErrors.connectionError("dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.userSelectedalternativeBilling"))
                }
            }
        }
    }

    fun forwardBillingResult(response: BillingResult) {
        // Translates the billing result and completes the pending reply with that message alone.
        val billingResult = Translator.toBillingResultMessage(response)
        (target as PendingReply).success(billingResult)
    }

    fun replyBillingResult(response: BillingResult) {
        // Performs the same conversion and delivery as forwardBillingResult: only the translated
        // billing result is sent.
        val billingResult = Translator.toBillingResultMessage(response)
        (target as PendingReply).success(billingResult)
    }

    /**
     * Stores the component that arrived in the holder.
     */
    override fun handle(provider: Provider) {
        val holder = target as LazyHolder
        // The provider is resolved right away, and the resolved value, not the provider, is stored
        // in the holder's reference.
        holder.reference.set(provider.get())
    }

    fun replyWithEmptyString(response: BillingResult) {
        // The reply always carries an empty text, so the only information it passes on is the
        // translated billing result.
        val billingResult = Translator.toBillingResultMessage(response)
        val message = StringResultMessage()
        message.billingResult = billingResult
        message.text = ""
        (target as PendingReply).success(message)
    }

    /**
     * Converts purchase history records into messages and completes the pending reply with them. A
     * null records list becomes an empty purchase list, so the reply still succeeds with only the
     * billing result.
     */
    fun onPurchaseHistoryResponse(response: BillingResult, records: ArrayList<*>?) {
        val billingResult = Translator.toBillingResultMessage(response)
        val purchases: List<*>?
        if (records == null) {
            purchases = Collections.EMPTY_LIST
        } else {
            val converted = ArrayList<Any?>()
            for (item in records) {
                val record = item as PurchaseHistoryRecord
                // optLong returns 0 when purchaseTime is absent.
                val purchaseTime: Long = record.c.optLong("purchaseTime")
                val json: JSONObject = record.c
                // Prefers token and falls back to purchaseToken. When both keys are missing the
                // result is the empty string, because the fallback call's own default is empty.
                val purchaseToken: String? = json.optString("token", json.optString("purchaseToken"))
                val products = ArrayList<Any?>()
                // A productIds array takes precedence over a single productId, and with neither
                // key the list stays empty. For example, {"productIds":["a","b"],"productId":"c"}
                // gives [a, b].
                if (json.has("productIds")) {
                    val array: JSONArray? = json.optJSONArray("productIds")
                    if (array != null) {
                        for (i in 0 until array.length()) {
                            products.add(array.optString(i))
                        }
                    }
                } else if (json.has("productId")) {
                    products.add(json.optString("productId"))
                }
                val developerPayload = json.optString("developerPayload")
                // quantity defaults to 1 when the key is missing and is widened from Int to Long
                // for the message.
                val quantity: Long = json.optInt("quantity", 1).toLong()
                val message = PurchaseHistoryRecordMessage()
                message.quantity = quantity
                message.purchaseTime = purchaseTime
                message.developerPayload = developerPayload
                val originalJson: String? = record.a
                // A null among originalJson, purchaseToken or signature throws and aborts the
                // whole conversion, so no reply is sent for any record of this call.
                if (originalJson == null) {
                    throw IllegalStateException("Nonnull field \"originalJson\" is null.")
                }
                message.originalJson = originalJson
                if (purchaseToken == null) {
                    throw IllegalStateException("Nonnull field \"purchaseToken\" is null.")
                }
                message.purchaseToken = purchaseToken
                val signature: String? = record.b
                if (signature == null) {
                    throw IllegalStateException("Nonnull field \"signature\" is null.")
                }
                message.signature = signature
                message.products = products
                converted.add(message)
            }
            purchases = converted
        }
        val message = PurchaseHistoryResultMessage()
        message.billingResult = billingResult
        if (purchases == null) {
            throw IllegalStateException("Nonnull field \"purchases\" is null.")
        }
        message.purchases = purchases
        (target as PendingReply).success(message)
    }

    // Resolves a pending multi-factor sign-in with either a phone or a TOTP assertion.
    override fun onMessage(message: Any?, reply: BinaryReply) {
        val wrapped = ArrayList<Any?>()
        val args = message as ArrayList<*>
        // Arguments arrive by position: resolver id, then an optional phone credential, then an
        // assertion id.
        val resolverId = args[0] as String?
        val phoneCredential = args[1] as PhoneCredentialMessage?
        val assertionId = args[2] as String?
        val result = AuthResultReply(wrapped, reply, 28)
        // Resolvers are looked up by id in the shared PendingAuthStore. An unknown id ends the
        // call with an error reply before any task starts.
        val resolver = PendingAuthStore.resolvers.get(resolverId) as MultiFactorResolver?
        if (resolver == null) {
            result.error(CommonUtils.toAuthError(Exception("Resolver not found")))
            return
        }
        val assertion: AssertionBase?
        if (phoneCredential != null) {
            val credential = PhoneAuthCredential.u(phoneCredential.verificationId, phoneCredential.smsCode)
            Preconditions.checkNotNull(credential)
            assertion = PhoneAssertion(credential)
        } else {
            // An assertion id missing from the store yields null here. It is then rejected by
            // checkNotNull below as a thrown exception, not as an error reply.
            assertion = PendingAuthStore.assertions.get(assertionId) as AssertionBase?
        }
        val resolverImpl = resolver as zzal
        // The auth instance is picked by the app name read from the resolver, so the resolution
        // runs against that app.
        val auth = FirebaseAuth.getInstance(CoreApp.getByName(resolverImpl.v))
        Preconditions.checkNotNull(assertion)
        val session: zzam = resolverImpl.u
        Preconditions.checkNotNull(session)
        // Only phone and TOTP assertions are accepted, and any other type throws
        // IllegalArgumentException. Both paths need a non-empty session.u and attach a fresh
        // AuthResultCallback; the TOTP path also passes auth.k.
        val isPhone = assertion is PhoneAssertion
        val user: zzaf = resolverImpl.x
        // The task built below is chained through a continuation of kind 5 on the resolver. Its
        // outcome then goes to a new dispatcher of kind 6, which parses the AuthResult or reports
        // the auth error through result.
        val task: Task<*>
        if (isPhone) {
            val phoneAssertion = assertion as PhoneAssertion
            val sessionId = Preconditions.checkNotEmpty(session.u)
            val callback = AuthResultCallback(auth)
            task = auth.e.zza(auth.a, user, phoneAssertion, sessionId, callback)
        } else {
            if (assertion !is TotpAssertion) {
                throw IllegalArgumentException("multiFactorAssertion must be either PhoneMultiFactorAssertion or TotpMultiFactorAssertion.")
            }
            val totpAssertion = assertion
            val sessionId = Preconditions.checkNotEmpty(session.u)
            val tenantId = auth.k
            val callback = AuthResultCallback(auth)
            task = auth.e.zza(auth.a, user, totpAssertion, sessionId, tenantId, callback)
        }
        (task as Task<Any?>).continueWithTask(IndexedContinuation(resolverImpl, 5) as Continuation<Any?, Task<Any?>>).addOnCompleteListener(TaskCallbackDispatcher(result, 6))
    }

    override fun onComplete(task: Task<Any?>) {
        // Kinds 0, 1, 2, 5 and 6 behave the same: they parse the AuthResult on success and map the
        // exception to an auth error otherwise. Kind 3 adds one special error case, kinds 4 and 8
        // to 10 only signal completion, 7 stores a new session, 11 stores a TOTP secret, and any
        // other kind passes the raw result or exception through.
        when (kind) {
            0 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            1 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            2 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            3 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    val exception = task.exception
                    // A failure whose message contains the unlinked-provider text is reported with
                    // the fixed NO_SUCH_PROVIDER code and no details. Every other failure goes
                    // through the generic toAuthError mapping.
                    if (exception!!.message!!.contains("User was not linked to an account with the given provider.")) {
                        callback.error(AuthErrorResult(
                            "NO_SUCH_PROVIDER",
                            "User was not linked to an account with the given provider.",
                            null
                        ))
                    } else {
                        callback.error(CommonUtils.toAuthError(exception))
                    }
                }
            }
            4 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    // The successful task carries no value to forward, so only completion is
                    // signalled.
                    callback.complete()
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            5 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            6 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    callback.success(PigeonParser.parseAuthResult(task.result as AuthResult))
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            7 -> {
                val successful = task.isSuccessful
                val callback = target as ResultCallback
                if (successful) {
                    val session = task.result as MultiFactorSession
                    // Each session gets a random UUID key in PendingAuthStore.sessions, and only
                    // that id is sent back. Later calls must pass the id to reach the session.
                    val sessionId = UUID.randomUUID().toString()
                    PendingAuthStore.sessions.put(sessionId, session)
                    val message = SessionMessage()
                    if (sessionId == null) {
                        throw IllegalStateException("Nonnull field \"id\" is null.")
                    }
                    message.id = sessionId
                    callback.success(message)
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            8 -> {
                val successful = task.isSuccessful
                val callback = target as ResultCallback
                if (successful) {
                    callback.complete()
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            9 -> {
                val successful = task.isSuccessful
                val callback = target as ResultCallback
                if (successful) {
                    callback.complete()
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            10 -> {
                val successful = task.isSuccessful
                val callback = target as ResultCallback
                if (successful) {
                    callback.complete()
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            11 -> {
                val successful = task.isSuccessful
                val callback = target as AuthResultReply
                if (successful) {
                    val secret = task.result as TotpSecretData
                    // The secret is cached under its own secretKey so that later calls can find it
                    // by that key.
                    TotpSecretStore.secrets.put(secret.secretKey, secret)
                    // Interval and code length are widened to Long for the message, while the
                    // deadline is copied as a nullable value.
                    val intervalSeconds: Long = secret.intervalSeconds.toLong()
                    val codeLength: Long = secret.codeLength.toLong()
                    val deadline: Long? = secret.deadline
                    val message = TotpSecretMessage()
                    message.intervalSeconds = intervalSeconds
                    message.codeLength = codeLength
                    message.deadline = deadline
                    message.hashAlgorithm = secret.hashAlgorithm
                    val secretKey: String? = secret.secretKey
                    if (secretKey == null) {
                        throw IllegalStateException("Nonnull field \"secretKey\" is null.")
                    }
                    message.secretKey = secretKey
                    callback.success(message)
                } else {
                    callback.error(CommonUtils.toAuthError(task.exception))
                }
            }
            else -> {
                val successful = task.isSuccessful
                val callback = target as ResultCallback
                if (successful) {
                    // The fallback forwards the raw result or exception with no conversion or
                    // error mapping.
                    callback.success(task.result)
                } else {
                    callback.error(task.exception)
                }
            }
        }
    }

    override fun onSuccess(value: Any?) {
        // Passes target and the value, cast to AppSetIdInfo, to the static b on AndroidPlatform.
        AndroidPlatform.b(target as AndroidPlatform, value as AppSetIdInfo)
    }

    // Converts a commit response into write results; an unauthenticated failure invalidates the token first.
    override fun then(task: Task<Any?>): Any? {
        val datastore = target as RemoteDatastore
        if (!task.isSuccessful) {
            // Only an UNAUTHENTICATED FirestoreError invalidates the provider's token. Every
            // failure still rethrows the original exception, so a task chained on this
            // continuation fails too.
            if (task.exception is FirestoreError && (task.exception as FirestoreError).code == ErrorCode.UNAUTHENTICATED) {
                val credentials = datastore.credentials
                credentials.provider.invalidateToken()
                synchronized(credentials.lock) {}
            }
            throw task.exception!!
        }
        val response = task.result as CommitResponse
        // The commit time is decoded once and shared by every write result. For example, a
        // response with 3 write results yields a list of 3 decoded entries, in order, all with the
        // same version.
        val commitVersion = RemoteSerializer.decodeVersion(response.commitTime)
        val writeResultsCount = response.writeResultsCount
        // The list is presized to the exact write-result count, since every index is filled.
        val results = ArrayList<Any?>(writeResultsCount)
        for (i in 0 until writeResultsCount) {
            results.add(RemoteSerializer.decodeWriteResult(response.getWriteResults(i), commitVersion))
        }
        return results
    }
}
