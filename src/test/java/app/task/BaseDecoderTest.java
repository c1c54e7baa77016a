package app.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import androidx.work.p_2;

import io.flutter.plugins.firebase.crashlytics.FlutterError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseDecoderTest {
    /** Reads whole numbers from a queue; the only primitives it supports. */
    public static final class NumberDecoder extends BaseDecoder {
        final ArrayDeque<Integer> values;

        public NumberDecoder(Integer... values) {
            this.values = new ArrayDeque<>(Arrays.asList(values));
        }

        /**
         * Each read pops the next queued value. An empty queue makes pop throw
         * NoSuchElementException.
         */
        @Override public int f() { return values.pop(); }
        /**
         * The byte and short reads narrow the popped int, so large values wrap.
         */
        @Override public byte C() { return (byte) f(); }
        @Override public short n() { return (short) f(); }
        @Override public long h() { return f(); }
        /**
         * The other overrides are inert; the tests only use the number reads.
         */
        @Override public String decodeStringBytes(byte[] bytes, int offset, int length) { return null; }
        @Override public void linkHandles(W0.h waiter, W0.h next) { }
        @Override public boolean matchesBounds(W0.i_2 future, W0.d_2 expected, W0.d_2 updated) { return false; }
        @Override public boolean matchesHandles(W0.i_2 future, W0.h expected, W0.h updated) { return false; }
        @Override public boolean matchesPair(W0.i_2 future, Object expected, Object updated) { return false; }
        @Override public int writeStringBytes(String text, byte[] bytes, int offset, int length) { return 0; }
        @Override public int compareBytes(byte[] bytes, int offset, int limit) { return 0; }
        @Override public void bindToThread(W0.h waiter, Thread thread) { }
    }

    /**
     * g returns this same object for every index, so one descriptor covers any element.
     */
    public static final n8.g_2 DESCRIPTOR = new n8.g_2() {
        @Override public boolean b() { return false; }
        @Override public n8.g_2 g(int index) { return this; }
    };

    public static <T> l8.b_2<T> deserializer(java.util.function.Function<o8.c_2, T> body) {
        return new l8.b_2<T>() {
            @Override public n8.g_2 getDescriptor() { return DESCRIPTOR; }
            @Override public T deserialize(o8.c_2 decoder) { return body.apply(decoder); }
        };
    }

    @Test
    public void elementReadsGoThroughThePrimitiveReads() {
        NumberDecoder decoder = new NumberDecoder(7, 8, 9, 10);
        // The four queued values are used in order: 7, 8 and 9 by the element reads, then 10 by
        // the nested deserializer.
        String point = decoder.u(deserializer(d -> {
            o8.a_2 c = d.c(DESCRIPTOR);
            String read = c.v(DESCRIPTOR, 0) + "," + c.A(DESCRIPTOR, 1) + "," + c.B(DESCRIPTOR, 2);
            // For index 3, l returns the decoder itself, so the nested read pulls from the same
            // queue.
            assertSame(d, c.l(DESCRIPTOR, 3));
            Integer nested = c.j(DESCRIPTOR, 3, deserializer(inner -> inner.f()), null);
            c.b(DESCRIPTOR);
            return read + "," + nested;
        }));
        assertEquals("7,8,9,10", point);
    }

    @Test
    public void untypedReadsFailWithASerializationError() {
        NumberDecoder decoder = new NumberDecoder();
        l8.g_2 error = assertThrows(l8.g_2.class, decoder::w);
        // The message starts with the concrete decoder class, so it shows which decoder refused
        // the read.
        assertTrue(error.getMessage().startsWith("class app.task.BaseDecoderTest$NumberDecoder"));
        assertTrue(error.getMessage().endsWith("can't retrieve untyped values"));
        assertThrows(l8.g_2.class, () -> decoder.E(DESCRIPTOR, 0));
    }

    @Test
    public void enqueueWorkRunsTheEnqueueOnTheManagerOnce() {
        M0.l_2 manager = new M0.l_2();
        p_2 request = new p_2();
        // Two calls with the same manager and request leave only one enqueued entry.
        new NumberDecoder().enqueueWork(manager, request);
        new NumberDecoder().enqueueWork(manager, request);
        assertEquals(List.of(request), manager.enqueued);
    }

    @Test
    public void onDemandFatalEventIsHandedToTheCrashlyticsWorker() {
        FlutterError error = new FlutterError("from Dart");
        BaseDecoder.logOnDemandEvents(error);
        assertTrue(s3.b_2.a().a.recorded.contains(error));
    }

    @Test
    public void errorRepliesCarryCodeMessageOrTheTrace() {
        // Channel errors reply with their code, their message and null details.
        assertEquals(Arrays.asList("bad-args", "no id", null), BaseDecoder.throwableDetails(new i7.l_2("bad-args", "no id")));
        assertEquals(Arrays.asList("channel", "closed", null), BaseDecoder.throwableDetailsAlt(new n7.b_2("channel", "closed")));
        // Any other throwable replies with its toString, its simple class name, then its cause and
        // stack trace as text.
        ArrayList<Object> other = BaseDecoder.throwableDetailsAlt(new IllegalStateException("late", new RuntimeException("root")));
        assertEquals("java.lang.IllegalStateException: late", other.get(0));
        assertEquals("IllegalStateException", other.get(1));
        assertTrue(((String) other.get(2)).startsWith("Cause: java.lang.RuntimeException: root, Stacktrace: java.lang.IllegalStateException: late"));
    }

    @Test
    public void roundingClampsAndRejectsNaN() {
        // Values outside the int range clamp to MAX_VALUE or MIN_VALUE instead of wrapping.
        assertEquals(Integer.MAX_VALUE, BaseDecoder.roundDoubleToInt(3.0e10));
        assertEquals(Integer.MIN_VALUE, BaseDecoder.roundDoubleToInt(-3.0e10));
        // Halves round toward positive infinity, as Math.round does: 2.5 gives 3 and -1.5f gives
        // -1.
        assertEquals(3, BaseDecoder.roundDoubleToInt(2.5));
        assertEquals(-1, BaseDecoder.roundFloatToInt(-1.5f));
        // NaN is rejected instead of being mapped to 0.
        assertThrows(IllegalArgumentException.class, () -> BaseDecoder.roundFloatToInt(Float.NaN));
    }

    @Test
    public void requireAndEventBundles() {
        BaseDecoder.require(1, "unused", true);
        // A true condition throws nothing. A false one throws the prefix followed by the value,
        // "size too big: " + 5.
        assertEquals("size too big: 5", assertThrows(D7.h.class, () -> BaseDecoder.require(5, "size too big: ", false)).getMessage());
        // Each H2.k_2 becomes a Bundle with "event_type" and "event_timestamp" entries.
        ArrayList<Object> bundles = BaseDecoder.toEventBundles(new ArrayList<>(List.of(new H2.k_2(2, 1700L))));
        assertEquals(2, ((Bundle) bundles.get(0)).getInt("event_type"));
        assertEquals(1700L, ((Bundle) bundles.get(0)).getLong("event_timestamp"));
    }
}
