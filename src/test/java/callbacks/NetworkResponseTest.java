package callbacks;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.util.SparseIntArray;
import android.view.FrameMetrics;

import buffers.DataBuffer;
import events.SyncListener;
import metrics.FrameMetricsListener;
import transport.Connection;
import transport.FrameWriter;
import transport.StreamWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.FrameMetricsBuilder;

import java.io.ByteArrayOutputStream;
import java.security.InvalidAlgorithmParameterException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class NetworkResponseTest {
    @Test
    public void snapshotUpdatesNotifySyncListenersOnlyWhenAListenerChanged() {
        WatchSource source = new WatchSource();
        NetworkResponse events = new NetworkResponse(source);
        assertSame(events, source.callback);
        WatchKey key = new WatchKey();
        WatchEntry entry = new WatchEntry();
        boolean[] changed = {false};
        // The entry's listener reports a change only when changed[0] is true, and only then are
        // sync listeners notified.
        entry.listeners.add(update -> changed[0]);
        ((HashMap<WatchKey, WatchEntry>) events.headers).put(key, entry);
        AtomicInteger notified = new AtomicInteger();
        ((HashSet<SyncListener>) events.extras).add((value, error) -> notified.incrementAndGet());

        WatchUpdate first = new WatchUpdate(key);
        // The second update's key has no entry and is ignored; the first is still stored as
        // lastUpdate even though nothing changed.
        events.updateStreams(List.of(first, new WatchUpdate(new WatchKey())));
        assertEquals(0, notified.get());
        assertSame(first, entry.lastUpdate);
        changed[0] = true;
        events.updateStreams(List.of(new WatchUpdate(key)));
        assertEquals(1, notified.get());
    }

    @Test
    public void hmacTagIsTheTruncatedJdkMac() throws Exception {
        SecretKeySpec key = new SecretKeySpec(new byte[32], "HMAC");
        byte[] input = "message".getBytes();
        NetworkResponse prf = new NetworkResponse("HMACSHA256", key);
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(key);
        // The tag is the first 16 bytes of the full HMAC-SHA256 output.
        assertArrayEquals(Arrays.copyOf(mac.doFinal(input), 16), prf.computeTag(16, input));
        assertArrayEquals(prf.computeTag(16, input), prf.computeTag(16, input));
        // SHA-256 yields 32 bytes, so a 33-byte tag is refused.
        assertThrows(InvalidAlgorithmParameterException.class, () -> prf.computeTag(33, input));
    }

    @Test
    public void hmacRejectsShortKeysAndUnknownAlgorithms() {
        assertThrows(InvalidAlgorithmParameterException.class,
                () -> new NetworkResponse("HMACSHA1", new SecretKeySpec(new byte[15], "HMAC")));
        assertThrows(NoSuchAlgorithmException.class,
                () -> new NetworkResponse("HMACMD5", new SecretKeySpec(new byte[16], "HMAC")));
    }

    @Test
    public void responseValuePrintsStatusAndData() {
        assertEquals("NetworkResponse{statusCode=200, data=[1, 2], headerMap=null, headerList=null}",
                new NetworkResponse(200, new byte[] {1, 2}).toString());
    }

    @Test
    public void frameMetricsAreCountedPerMillisecond() throws Exception {
        NetworkResponse state = new NetworkResponse();
        // 16,400,000 ns is 16.4 ms, counted in bin 16; two frames leave a count of 2, and only
        // bins[0] is filled.
        FrameMetrics frame = new FrameMetricsBuilder().setMetric(FrameMetrics.DRAW_DURATION, 16_400_000L).build();
        ((FrameMetricsListener) state.extras).onFrameMetricsAvailable(null, frame, 0);
        ((FrameMetricsListener) state.extras).onFrameMetricsAvailable(null, frame, 0);
        SparseIntArray[] bins = (SparseIntArray[]) state.payload;
        assertEquals(2, bins[0].get(16));
        assertEquals(null, bins[1]);
    }

    @Test
    public void dataBeyondTheStreamWindowWaitsForAWindowUpdate() {
        Connection connection = new Connection();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        NetworkResponse flow = new NetworkResponse(connection, new FrameWriter(out));
        StreamWindow stream = new StreamWindow(flow, 3, 10, null);
        connection.streams.add(stream);
        // The stream window is 10, so of 25 bytes only one frame with a 9-byte header and 10 bytes
        // goes out, 15 stay pending, and the connection window drops from 65535 to 65525.
        flow.writeData(true, stream, new DataBuffer().write(new byte[25]), true);
        assertEquals(9 + 10, out.size());
        assertEquals(15, stream.pendingData.size);
        assertTrue(stream.endOfStream);
        assertEquals(65525, ((StreamWindow) flow.extras).window);

        // A window update of 20 releases the 15 pending bytes as a DATA frame: length 0,0,15, type
        // 0, flags 1 for END_STREAM, stream id 3.
        flow.writeWindow(stream, 20);
        byte[] frames = out.toByteArray();
        assertArrayEquals(new byte[] {0, 0, 15, 0, 1, 0, 0, 0, 3}, Arrays.copyOfRange(frames, 19, 28));
        assertEquals(0, stream.pendingData.size);
        assertFalse(stream.endOfStream);
    }

    @Test
    public void connectionWindowIsSharedFairlyAmongWaitingStreams() {
        Connection connection = new Connection();
        NetworkResponse flow = new NetworkResponse(connection, new FrameWriter(new ByteArrayOutputStream()));
        ((StreamWindow) flow.extras).window = 0;
        // The connection window is 0, so neither stream can send until writeWindow adds room.
        StreamWindow a = new StreamWindow(flow, 1, 65535, null);
        StreamWindow b = new StreamWindow(flow, 3, 65535, null);
        connection.streams.addAll(List.of(a, b));
        flow.writeData(false, a, new DataBuffer().write(new byte[50]), false);
        flow.writeData(false, b, new DataBuffer().write(new byte[3]), false);

        // The 11 bytes are shared out: b needs only 3, a gets the other 8, leaving 50 - 8 = 42
        // pending.
        flow.writeWindow(null, 11);
        assertEquals(42, a.pendingData.size);
        assertEquals(0, b.pendingData.size);
        assertEquals(0, ((StreamWindow) flow.extras).window);
        assertEquals(0, a.allocated + b.allocated);
    }
}
