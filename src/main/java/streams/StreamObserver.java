package streams;

import app.dispatch.DispatchTask;

import concurrent.TaskQueue;

import remote.Stream;
import rpc.Headers;
import rpc.Status;

/** Hears a stream's remote call (headers, close) and hands each event to the client's queue. */
public final class StreamObserver {
    public final Stream stream;
    private final TaskQueue queue;

    public StreamObserver(Stream stream, TaskQueue queue) {
        this.stream = stream;
        this.queue = queue;
    }

    /**
     * Headers are handed on as dispatch kind 24 and close as kind 25; this class does no other
     * work on them.
     */
    public void onHeaders(Headers headers) {
        queue.enqueue(new DispatchTask(24, this, headers));
    }

    public void onClose(Status status) {
        queue.enqueue(new DispatchTask(25, this, status));
    }
}
