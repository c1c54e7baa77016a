package transport;

import androidx.work.o_2;

import buffers.DataBuffer;

import callbacks.NetworkResponse;

/**
 * A stream's outbound flow-control state: its window, the data waiting for window, a pending end of
 * stream and the bytes allocated to it in the current share-out. Stream id 0 is the connection's.
 */
public final class StreamWindow {
    public final NetworkResponse controller;
    public final int streamId;
    public int window;
    public final Object stream;
    public final DataBuffer pendingData = new DataBuffer();
    public boolean endOfStream;
    public int allocated;

    public StreamWindow(NetworkResponse controller, int streamId, int window, Object stream) {
        this.controller = controller;
        this.streamId = streamId;
        this.window = window;
        this.stream = stream;
    }

    public void increaseWindow(int delta) {
        window += delta;
    }

    /** Sends count bytes of data as one frame, out of this stream's and the connection's windows. */
    public void write(int count, DataBuffer data, boolean endOfStream) {
        // Both windows shrink by count before the frame goes out, so callers must keep count
        // within each window.
        window -= count;
        ((StreamWindow) controller.extras).window -= count;
        ((FrameWriter) controller.headers).data(endOfStream, streamId, data, count);
    }

    /** Sends up to bytes of the pending data, with the pending end of stream once all is sent; counts the write. */
    public void writeAllocated(int bytes, o_2 status) {
        int count = Math.min(bytes, (int) pendingData.size);
        // END_STREAM goes out only if it is pending and this write empties the data. With 10 bytes
        // pending and bytes 16, 10 bytes are sent with END_STREAM.
        boolean fin = endOfStream && count == pendingData.size;
        // An empty write is skipped unless it carries the end of stream.
        if (count <= 0 && !fin) return;
        write(count, pendingData, fin);
        // Cleared so the end of stream is sent only once.
        if (fin) endOfStream = false;
        status.a_5++;
    }
}
