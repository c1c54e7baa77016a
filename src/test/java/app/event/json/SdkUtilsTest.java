package app.event.json;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import app.coroutines.ResultFailure;
import app.coroutines.internal.ScopedContinuation;
import app.intrinsics.CoroutineSingletons;
import app.io.InputSource;
import app.store.NamedScope;
import com.facebook.appevents.k_2;
import com.unity3d.player.UnityPlayer;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.ContinuationKt;
import kotlin.coroutines.CoroutineContext;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SdkUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void appAndDeviceInfo() {
        assertEquals("TorleLia", SdkUtils.getAppLabel(context));
        assertFalse(SdkUtils.isLargeScreen(context));
        // A null context answers -1 instead of throwing.
        assertEquals(-1, SdkUtils.getAppVersionCode(null));
        TimeZone saved = TimeZone.getDefault();
        // -16200000 ms is -4.5 h, which is formatted as GMT-04:30; the default zone is restored so
        // later tests keep their own.
        TimeZone.setDefault(new SimpleTimeZone(-16200000, "test"));
        try {
            assertEquals("GMT-04:30", SdkUtils.getTimezoneOffsetString());
        } finally {
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void anonymousDeviceIdIsMadeOnceAndLoadedOnTheNextLaunch() {
        k_2.f = null;
        String id = SdkUtils.getAnonymousDeviceId(context);
        assertTrue(id.endsWith("XZ"));
        // The second call answers the very same String instance, not an equal copy.
        assertSame(id, SdkUtils.getAnonymousDeviceId(context));
        k_2.f = null;
        // After k_2.f is cleared again, the same id comes back, so it was read back and not
        // generated anew.
        assertEquals(id, SdkUtils.getAnonymousDeviceId(context));
    }

    @Test
    public void namedStoreScopeRunsItsCoroutinesOnTheIoPool() throws Exception {
        NamedScope store = SdkUtils.newNamedScope("settings", null);
        CompletableFuture<Object> thread = new CompletableFuture<>();
        // The block answers the name of the thread it ran on, under the scope's context.
        ContinuationKt.startCoroutine(completion -> Thread.currentThread().getName(), new Continuation<Object>() {
            @Override
            public CoroutineContext getContext() {
                return store.scope;
            }

            @Override
            public void resumeWith(Object result) {
                thread.complete(result);
            }
        });
        // The thread name shows the block was dispatched to the scope's io pool and not run on the
        // caller; the 5 s bound keeps a missing dispatch from hanging.
        assertEquals("TorleLiaSDK-io", thread.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void undispatchedBlockCompletesTheScopeRethrowsItsFailureOrSuspends() {
        ScopedContinuation scope = new ScopedContinuation();
        // A result that does not suspend is both returned and stored as the scope's state.
        assertEquals("done", SdkUtils.invokeUndispatched(scope, scope, (receiver, completion) -> "done"));
        assertEquals("done", scope.state);

        ScopedContinuation failing = new ScopedContinuation();
        IllegalStateException boom = new IllegalStateException("boom");
        try {
            // A throwing block rethrows that same exception and also records it as a ResultFailure
            // in state.
            SdkUtils.invokeUndispatched(failing, failing, (receiver, completion) -> {
                throw boom;
            });
            fail();
        } catch (IllegalStateException e) {
            assertSame(boom, e);
        }
        assertSame(boom, ((ResultFailure) failing.state).cause);

        ScopedContinuation waiting = new ScopedContinuation();
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // On suspension the marker is returned and state stays null, to be filled by a later
        // resume.
        assertSame(suspended, SdkUtils.invokeUndispatched(waiting, waiting, (receiver, completion) -> suspended));
        assertNull(waiting.state);
    }

    @Test
    public void streamsAreCopiedAndAShortChunkFailsBeforeItIsWritten() throws IOException {
        ByteArrayOutputStream copy = new ByteArrayOutputStream();
        SdkUtils.copyStream(new ByteArrayInputStream(new byte[] {1, 2, 3}), copy);
        assertArrayEquals(new byte[] {1, 2, 3}, copy.toByteArray());

        // A source that always reports at most 3 bytes read.
        InputSource threeBytes = (buffer, offset, length) -> Math.min(length, 3);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try {
            // Asking for 10 bytes from it must throw before anything reaches the sink, so a
            // partial chunk is never written.
            SdkUtils.copyBytes(threeBytes, sink::write, 10);
            fail();
        } catch (IOException expected) {
            assertEquals(0, sink.size());
        }
    }

    @Test
    public void unityMessageGoesToTheSdkGameObject() {
        SdkUtils.sendUnityMessage("OnLoginComplete", "{}");
        assertEquals("UnityFacebookSDKPlugin.OnLoginComplete({})", UnityPlayer.messages.get(0));
    }

    @Test
    public void dataMatrixLookAheadPicksTheCheapestMode() {
        // Modes follow Data Matrix encodation order: 0 ASCII (digit pairs), 1 C40, 2 Text, 3 X12,
        // 4 EDIFACT, 5 Base256.
        assertEquals(0, SdkUtils.findBreakIndex("1234", 0, 0));
        assertEquals(1, SdkUtils.findBreakIndex("ABCDEFGH", 0, 0));
        assertEquals(2, SdkUtils.findBreakIndex("abcdefgh", 0, 0));
        assertEquals(3, SdkUtils.findBreakIndex("*>*>*>*>", 0, 0));
        assertEquals(4, SdkUtils.findBreakIndex("!!!!\"\"\"\"", 0, 0));
        assertEquals(5, SdkUtils.findBreakIndex("\u00e9\u00e9\u00e9\u00e9\u00e9", 0, 0));
        // Starting from mode 1 (C40), this mixed input is expected to stay in C40.
        assertEquals(1, SdkUtils.findBreakIndex("AB12CD34", 0, 1));
    }

    @Test
    public void intArraysWidenToLongArrays() {
        // Ints are widened with their sign kept.
        assertArrayEquals(new long[] {1, -2}, SdkUtils.toLongArray(new int[] {1, -2}));
        long[] longs = {3};
        // A long[] is returned as the same instance; any other type answers null.
        assertSame(longs, SdkUtils.toLongArray(longs));
        assertNull(SdkUtils.toLongArray("x"));
    }
}
