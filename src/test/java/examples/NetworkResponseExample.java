package examples;

import android.util.SparseIntArray;
import android.view.FrameMetrics;

import buffers.DataBuffer;
import callbacks.NetworkResponse;
import metrics.FrameMetricsListener;
import transport.Connection;
import transport.FrameWriter;
import transport.StreamWindow;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.FrameMetricsBuilder;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/**
 * Does the callers' part for NetworkResponse: an HTTP/2 transport writes stream data and window updates
 * through the flow control (prints the DATA frames that go out), and Android's window hands frame metrics
 * to the frame-metrics listener (prints the per-millisecond counts).
 * Run: mvn -q test -Dtest=NetworkResponseExample
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkResponseExample {
    @Test
    public void start() throws Exception {
        Connection connection = new Connection();
        ByteArrayOutputStream socket = new ByteArrayOutputStream();
        NetworkResponse flow = new NetworkResponse(connection, new FrameWriter(socket));
        // Stream 1 starts at 8, fewer than the 12 bytes of "hello, world"; stream 3 starts at
        // 65535, the HTTP/2 default initial window.
        StreamWindow one = new StreamWindow(flow, 1, 8, null);
        StreamWindow three = new StreamWindow(flow, 3, 65535, null);
        connection.streams.addAll(Arrays.asList(one, three));
        flow.writeData(true, one, new DataBuffer().write("hello, world".getBytes()), true);
        flow.writeData(false, three, new DataBuffer().write("second".getBytes()), true);
        // Raises stream 1 by 100 after both writes.
        flow.writeWindow(one, 100);
        printFrames(socket.toByteArray());

        NetworkResponse frames = new NetworkResponse();
        // Draw durations in nanoseconds: 8 ms, 16.6 ms and 16.2 ms.
        for (long nanos : new long[] {8_000_000L, 16_600_000L, 16_200_000L}) {
            FrameMetrics metrics = new FrameMetricsBuilder().setMetric(FrameMetrics.DRAW_DURATION, nanos).build();
            ((FrameMetricsListener) frames.extras).onFrameMetricsAvailable(null, metrics, 0);
        }
        // Index 0 of the payload array holds the counts printed as per total duration.
        SparseIntArray total = ((SparseIntArray[]) frames.payload)[0];
        System.out.println("frames per total duration (ms=count): " + total);
    }

    private static void printFrames(byte[] bytes) {
        for (int at = 0; at < bytes.length; ) {
            // A frame header is 9 bytes: a 24-bit length, then type, flags and a 31-bit stream id;
            // bytes 00 00 0C give 12.
            int length = (bytes[at] & 0xff) << 16 | (bytes[at + 1] & 0xff) << 8 | bytes[at + 2] & 0xff;
            // 0x7f drops the reserved top bit of the stream id.
            int stream = (bytes[at + 5] & 0x7f) << 24 | (bytes[at + 6] & 0xff) << 16 | (bytes[at + 7] & 0xff) << 8 | bytes[at + 8] & 0xff;
            String data = new String(bytes, at + 9, length);
            // Flag bit 0x1 of a DATA frame is END_STREAM.
            System.out.println("DATA stream=" + stream + " endStream=" + (bytes[at + 4] & 1) + " \"" + data + "\"");
            // Steps over the 9-byte header and the payload to the next frame.
            at += 9 + length;
        }
    }
}
