package stream;

import task.IntArgTask;

import transport.InboundReader;

/**
 * The transport side of a stream: its reader, and the error that failed it (the reader is closed
 * then).
 */
public final class ReaderStream {
    public final InboundReader reader;
    /**
     * Volatile, so other threads see the failure once it is set.
     */
    public volatile Throwable failure;

    public ReaderStream(InboundReader reader) {
        this.reader = reader;
    }

    /** Asks the reader for n more messages (IntArgTask kind 5). */
    public void requestMessages(int n) {
        new IntArgTask(this, n, 5).run();
    }

    public void fail(Throwable th) {
        // The failure is stored first, then the reader is closed.
        failure = th;
        reader.closed = true;
    }
}
