package app.support;

import static org.junit.Assert.*;

import app.event.EngineFixture;
import app.event.SdkStateHolder;
import collector.CollectorServer;
import examples.ScrollAuthChannelsExample;
import examples.SdkHandoffsExample;
import futures.CompleterFuture;
import futures.ResolvableSettable;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.*;
import java.util.concurrent.ExecutionException;
import jobs.DeferredValue;
import json.NullPrimitive;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    @Test
    public void ruleConfigReplyFillsTheSettingsAndTheFlushFollowsItsInterval() throws Exception {
        CollectorServer collector = CollectorServer.start(0, null);
        try {
            EngineFixture.start(collector.url(), false);
            // An unknown key must not stop the others from being read; an interval of 1 s lets a
            // flush run inside the await window.
            collector.settings = "{\"ruleTimeout\":9,\"tcpRuleHost\":\"rules.local\",\"oaidTimeoutSeconds\":5,\"flushIntervalSeconds\":1,\"other\":1}";
            // The reply is handled off the test thread, hence the await below.
            AppUtils.sendGlobalRuleConfigRequest();
            assertTrue(EngineFixture.await(() -> SdkStateHolder.sdk.getServerConfig().ruleTimeout == 9));
            assertEquals("rules.local", SdkStateHolder.sdk.getServerConfig().tcpRuleHost);
            assertEquals(5, SdkStateHolder.sdk.getServerConfig().oaidTimeoutSeconds);
            // The first upload is the rule-config request, which carries the app key in its body.
            assertTrue(collector.uploads().get(0).body.contains("\"_appkey\":\"test-app-key\""));
            // No reportEventImmediately here: this event arrives only through flushes scheduled
            // from the reply's interval.
            app.event.TorleLiaHolder.instance.enqueueEvent(new event.tracker.EventRecord(
                    event.tracker.EventType.TRACK_EVENT_TYPE_CUSTOM_EVENT, "flushed", null, null));
            EngineFixture.storeTracked();
            assertTrue(EngineFixture.await(() -> EngineFixture.uploaded(collector, "flushed") != null)); // within 5 s
        } finally {
            // Cancelling the task and zeroing the interval keeps this schedule from running into
            // later tests, which share the engine.
            SdkStateHolder.sdk.flushTask.cancel();
            SdkStateHolder.sdk.getServerConfig().flushIntervalSeconds = 0;
            collector.stop();
        }
    }

    @Test
    public void channelsAndHandoffsFromTheSdksAndAndroid() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Both examples print to one stream; each expected line only has to appear somewhere in
        // it.
        ScrollAuthChannelsExample.run(new PrintStream(out, true));
        SdkHandoffsExample.run(new PrintStream(out, true));
        for (String line : List.of("View.scrollBy -> [null]", "View.getScrollPosition -> [[4, 4]]", "host: proceed as u:pw\nHttpAuthHandler.proceed -> [null]",
                "useHttpAuthUsernamePassword -> [false]", "View.scrollTo -> [IndexOutOfBoundsException", "unbound View.scrollTo -> null",
                "user=42, expires=null, permissions=[public_profile, email]", "FacebookException: Authorization response does not contain the signed_request",
                "user=7, expires=" + new Date(100000), "id token: jwt, without nonce: null", "media session token: session parcel",
                "install referrer: {\"is_ct\":1,\"actual_timestamp\":5,\"install_referrer\":\"utm_source=ig\"}")) {
            assertTrue(line, out.toString().contains(line));
        }
    }

    @Test
    public void adIdCallsFuturesAndJsonPrimitives() throws Exception {
        // call answers the value when it comes in time, and null when the work outlasts the
        // timeout.
        assertEquals("id", AppUtils.call(() -> "id", 1000));
        assertNull(AppUtils.call(() -> { Thread.sleep(300); return "late"; }, 10));
        ResolvableSettable<Object> pending = new ResolvableSettable<>();
        // An unset value throws instead of blocking.
        assertThrows(IllegalStateException.class, () -> AppUtils.getUninterruptibly(pending));
        pending.set("v");
        // A pending interrupt does not stop the get once a value is set.
        Thread.currentThread().interrupt();
        assertEquals("v", AppUtils.getUninterruptibly(pending));
        // The interrupt flag is still set afterwards; interrupted() also clears it so it does not
        // leak into later tests.
        assertTrue(Thread.interrupted());
        List<Function1<? super Throwable, Unit>> handlers = new ArrayList<>();
        // Each conversion registers one handler, so handlers 0 and 1 belong to value and failure,
        // in that order.
        DeferredValue job = new DeferredValue() {
            public void invokeOnCompletion(Function1<? super Throwable, Unit> handler) { handlers.add(handler); }
            public Object getCompleted() { return 5; }
        };
        CompleterFuture<Object> value = AppUtils.deferredToListenableFuture(job);
        CompleterFuture<Object> failure = AppUtils.deferredToListenableFuture(job);
        // A null cause completes the future with getCompleted's 5; a Throwable fails it, with that
        // Throwable as the cause.
        handlers.get(0).invoke(null);
        handlers.get(1).invoke(new IOException("lost"));
        assertEquals(5, value.get());
        assertTrue(assertThrows(ExecutionException.class, failure::get).getCause() instanceof IOException);
        // Null maps to the shared NullPrimitive instance.
        assertSame(NullPrimitive.INSTANCE, AppUtils.toJsonString(null));
        // "TRUE" parses to true regardless of case; a number is not a boolean and answers null.
        assertEquals(Boolean.TRUE, AppUtils.parseBoolean(AppUtils.toJsonString("TRUE")));
        assertNull(AppUtils.parseBoolean(AppUtils.toJsonNumber(1)));
        // Insertion order is kept, not sorted order.
        assertEquals(List.of("b", "a"), new ArrayList<>(AppUtils.buildLinkedSet("b", "a")));
    }
}
