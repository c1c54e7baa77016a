package transport;

import stream.ReaderStream;

/**
 * A stream as its user sees it; requests for messages go to its transport side.
 */
public final class StreamHolder {
    /**
     * Final, so the holder stays bound to one transport-side stream.
     */
    public final ReaderStream transportState;

    public StreamHolder(ReaderStream transportState) {
        this.transportState = transportState;
    }
}
