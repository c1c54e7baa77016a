package stream;

import task.Task2;

import transport.InboundReader;

/**
 * The transport side of a stream: its reader, and the error that failed it (the reader is closed
 * then).
 */
public final class ReaderStream {
    public final InboundReader reader;
    public volatile Throwable failure;

    public ReaderStream(InboundReader reader) {
        this.reader = reader;
    }

    /** Asks the reader for n more messages (Task2 kind 5). */
    public void requestMessages(int n) {
        new Task2(this, n, 5).run();
    }

    public void fail(Throwable th) {
        failure = th;
        reader.closed = true;
    }
}
