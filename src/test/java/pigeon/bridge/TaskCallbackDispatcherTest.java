package pigeon.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import app.billing.BillingResult;
import app.runner.MessageChannel;
import app.webview.channel.StandardCodec;
import com.android.billingclient.api.PurchaseHistoryRecord;
import com.applovin.impl.v4_2;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.internal.zzaf;
import com.google.firebase.auth.internal.zzal;
import com.google.firebase.auth.internal.zzam;
import com.google.firebase.auth.internal.zzz;
import com.google.firestore.v1.CommitResponse;
import com.google.firestore.v1.WriteResult;
import com.google.protobuf.Timestamp;
import com.vungle.ads.internal.platform.AndroidPlatform;
import components.LazyHolder;
import io.flutter.plugin.common.BinaryMessenger;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import messages.PurchaseHistoryRecordMessage;
import messages.PurchaseHistoryResultMessage;
import messages.PurchasesResultMessage;
import messages.StringResultMessage;
import mfa.TotpAssertion;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import remote.RemoteDatastore;
import firestoreapi.FirestoreError;
import firestoreapi.ErrorCode;
import totp.TotpSecretData;

@RunWith(RobolectricTestRunner.class)
public class TaskCallbackDispatcherTest {
    /**
     * The message is built from the code, so each reply can be traced to its call: code 3 gives
     * "m3".
     */
    private static BillingResult billing(int code) {
        BillingResult result = new BillingResult();
        result.code = code;
        result.message = "m" + code;
        return result;
    }

    @Test
    public void billingResultsBecomeDartReplies() throws Exception {
        List<Object> sent = new ArrayList<>();
        TaskCallbackDispatcher dispatcher = new TaskCallbackDispatcher((results.PendingReply) sent::add, 0);
        dispatcher.onPurchasesResult(billing(0), List.of("p"));
        // The asserts expect purchaseToken to be read from the "token" field, not from
        // "purchaseToken", and quantity to be 1 when the JSON gives none.
        dispatcher.onPurchaseHistoryResponse(billing(1), new ArrayList<>(List.of(
                new PurchaseHistoryRecord("{\"productIds\":[\"a\",\"b\"],\"token\":\"t\",\"purchaseToken\":\"x\",\"purchaseTime\":5}", "sig"))));
        // A null history list must reply with an empty list, not null.
        dispatcher.onPurchaseHistoryResponse(billing(2), null);
        dispatcher.replyWithEmptyString(billing(3));
        PurchasesResultMessage purchases = (PurchasesResultMessage) sent.get(0);
        assertEquals(List.of("p"), purchases.purchases);
        assertEquals("m0", purchases.billingResult.debugMessage);
        PurchaseHistoryRecordMessage record = (PurchaseHistoryRecordMessage) ((PurchaseHistoryResultMessage) sent.get(1)).purchases.get(0);
        assertEquals(List.of("a", "b"), record.products);
        assertEquals("t", record.purchaseToken);
        assertEquals(1, record.quantity);
        assertEquals(5, record.purchaseTime);
        assertEquals(List.of(), ((PurchaseHistoryResultMessage) sent.get(2)).purchases);
        assertEquals("", ((StringResultMessage) sent.get(3)).text);
        assertEquals(3, ((StringResultMessage) sent.get(3)).billingResult.responseCode);
        // A null purchase list must throw IllegalStateException before anything is sent, so the
        // reply count stays at 4.
        try {
            dispatcher.onPurchasesResult(billing(0), null);
            fail();
        } catch (IllegalStateException expected) {
            assertEquals(4, sent.size());
        }
    }

    @Test
    public void dartBillingCallbackFailuresReachTheCallback() {
        Object[] dart = new Object[1];
        // Every send gets dart[0] back as its reply, so the loop can feed three different answers
        // through one channel.
        MessageChannel channel = new MessageChannel(new BinaryMessenger((m, reply) -> reply.reply(dart[0])),
                "dev.flutter.pigeon.in_app_purchase_android.InAppPurchaseCallbackApi.onPurchasesUpdated", new StandardCodec(), null);
        List<AuthErrorResult> failures = new ArrayList<>();
        // A list holding only null is expected to count as success. The three-element list is a
        // failure whose details are its third element, 7. A null reply fails with "channel-error".
        for (Object answer : Arrays.asList(Arrays.asList((Object) null), Arrays.asList("bad", "no", 7), null)) {
            dart[0] = answer;
            channel.send(List.of(), new TaskCallbackDispatcher((store.CallFailureListener) failures::add, 22));
        }
        assertEquals(2, failures.size());
        assertEquals(7, failures.get(0).details);
        assertEquals("channel-error", failures.get(1).code);
    }

    @Test
    public void resolveSignInFinishesWithTheStoredAssertionOrRepliesResolverNotFound() {
        zzal resolver = new zzal();
        resolver.v = "app-1";
        resolver.u = new zzam("session-1");
        resolver.x = new zzaf("uid-1");
        // The pending-auth maps are static and are looked up by these ids. An unknown id ("nope")
        // must reply with an error list instead of throwing.
        PendingAuthStore.resolvers.put("r1", resolver);
        PendingAuthStore.assertions.put("a1", new TotpAssertion("key", "123456"));
        List<Object> replies = new ArrayList<>();
        TaskCallbackDispatcher handler = new TaskCallbackDispatcher(null, 0);
        handler.onMessage(new ArrayList<>(Arrays.asList("r1", null, "a1")), replies::add);
        handler.onMessage(new ArrayList<>(Arrays.asList("nope", null, null)), replies::add);
        // The unknown resolver is answered at once, but the found one only after the main looper
        // runs. That is why the error reply is first.
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList("UNKNOWN", "Resolver not found"), ((List<?>) replies.get(0)).subList(0, 2));
        assertEquals(Arrays.asList(resolver.x, null, null), ((List<?>) replies.get(1)).get(0));
        FirebaseAuth auth = FirebaseAuth.getInstance(appcore.CoreApp.getByName("app-1"));
        assertSame(resolver.x, auth.user);
        assertEquals("session-1", auth.e.calls.get(0).get(4));
    }

    @Test
    public void authTasksBecomePigeonReplies() {
        List<Object> replies = new ArrayList<>();
        AuthResultReply reply = new AuthResultReply(new ArrayList<>(), replies::add, 28);
        new TaskCallbackDispatcher(reply, 0).onComplete((Task) Tasks.forResult(new zzz("u", "info", "cred")));
        new TaskCallbackDispatcher(new AuthResultReply(new ArrayList<>(), replies::add, 28), 3)
                .onComplete((Task) Tasks.forException(new Exception("User was not linked to an account with the given provider.")));
        // A session result is stored in PendingAuthStore.sessions under a new id, and the reply
        // carries that id.
        new TaskCallbackDispatcher(new AuthResultReply(new ArrayList<>(), replies::add, 28), 7).onComplete((Task) Tasks.forResult(new zzam("s")));
        new TaskCallbackDispatcher(new AuthResultReply(new ArrayList<>(), replies::add, 28), 11)
                .onComplete((Task) Tasks.forResult(new TotpSecretData("K", 30, 6, null, "SHA1")));
        // A null result still gets a reply, a one-element list holding null.
        new TaskCallbackDispatcher(new AuthResultReply(new ArrayList<>(), replies::add, 28), 4).onComplete((Task) Tasks.forResult(null));
        assertEquals(List.of(List.of("u", "info", "cred")), replies.get(0));
        assertEquals("NO_SUCH_PROVIDER", ((List<?>) replies.get(1)).get(0));
        SessionMessage session = (SessionMessage) ((List<?>) replies.get(2)).get(0);
        assertTrue(PendingAuthStore.sessions.get(session.id) instanceof zzam);
        TotpSecretMessage secret = (TotpSecretMessage) ((List<?>) replies.get(3)).get(0);
        assertEquals(30, secret.intervalSeconds);
        assertSame(TotpSecretStore.secrets.get("K").hashAlgorithm, secret.hashAlgorithm);
        assertEquals(Arrays.asList((Object) null), replies.get(4));
    }

    @Test
    public void commitResponseGivesEachWriteItsVersionAndUnauthenticatedInvalidatesTheToken() throws Exception {
        int[] invalidated = new int[1];
        RemoteDatastore datastore = new RemoteDatastore(() -> invalidated[0]++);
        Timestamp commit = Timestamp.newBuilder().setSeconds(100).build();
        // The second write has no update time, so it takes the commit time instead. The versions
        // become 90 and 100.
        CommitResponse response = new CommitResponse(commit, List.of(new WriteResult(Timestamp.newBuilder().setSeconds(90).build()), new WriteResult(null)));
        Task<Object> ok = Tasks.forResult((Object) response).continueWith(Runnable::run, new TaskCallbackDispatcher(datastore, 0));
        assertEquals(List.of(Instant.ofEpochSecond(90), Instant.ofEpochSecond(100)), ok.getResult());
        FirestoreError denied = new FirestoreError("denied", ErrorCode.UNAUTHENTICATED);
        // An UNAUTHENTICATED failure is passed through unchanged and invalidates the token exactly
        // once, as counted by the lambda.
        Task<Object> failed = Tasks.forException(denied).continueWith(Runnable::run, new TaskCallbackDispatcher(datastore, 0));
        assertSame(denied, failed.getException());
        assertEquals(1, invalidated[0]);
    }

    @Test
    public void arrivingComponentIsStored() {
        LazyHolder holder = new LazyHolder();
        new TaskCallbackDispatcher(holder, 0).handle(() -> "component");
        assertEquals("component", holder.reference.get());
    }

    @Test
    public void appLovinAndVungleCallsReachTheSdk() {
        v4_2 ad = new v4_2();
        ad.values.put("sdk.ad.b_2.z", "mapped");
        assertEquals("mapped", new TaskCallbackDispatcher(new com.applovin.impl.sdk.ad.d_2(), 0).apply(ad));
        AndroidPlatform platform = new AndroidPlatform();
        new TaskCallbackDispatcher(platform, 0).onSuccess(new AppSetIdInfo("set-id", AppSetIdInfo.SCOPE_APP));
        assertEquals("set-id", platform.appSetId);
        new TaskCallbackDispatcher(new com.applovin.impl.sdk.d_2(), 0).a(new com.applovin.impl.sdk.c_2.a_2());
        assertEquals("sdk.d_2.a", com.applovin.impl.Calls.LOG.get(com.applovin.impl.Calls.LOG.size() - 1).get(0));
    }
}
