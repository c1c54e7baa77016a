package remote;

import rpc.Status;

/**
 * A stream to the database (watch or write). A close with an error status doubles the wait before the
 * next start (from 1 s, at most 60 s); resetBackoff drops the wait.
 */
public class Stream {
    public final String name;
    public StreamState state = StreamState.Initial;
    public long backoffMs;
    public Status closeStatus;

    public Stream(String name) {
        this.name = name;
    }

    public void start() {
        state = StreamState.Open;
    }

    public boolean isStarted() {
        // Backoff counts as started, so stop() also ends a stream waiting to retry.
        return state == StreamState.Starting || state == StreamState.Open || state == StreamState.Backoff;
    }

    public void stop() {
        if (isStarted()) {
            // OK status with state Initial, so stopping never grows the backoff.
            close(StreamState.Initial, new Status(0, null, null));
        }
    }

    public void close(StreamState finalState, Status status) {
        // start() does not clear the wait; only resetBackoff does.
        if (finalState == StreamState.Error && !status.isOk()) {
            // From 0: 1000, 2000, 4000 … 32000, then held at 60000.
            backoffMs = backoffMs == 0 ? 1000 : Math.min(backoffMs * 2, 60_000);
        }
        state = finalState;
        closeStatus = status;
    }

    public void resetBackoff() {
        backoffMs = 0;
    }

    @Override
    public String toString() {
        return name + " stream (" + state + ")";
    }
}
