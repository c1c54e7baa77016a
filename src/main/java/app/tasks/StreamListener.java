package app.tasks;

import com.google.protobuf.E1;

/** Receives the messages of a database stream: the first one (the answer to its handshake), then each one after it. */
public interface StreamListener {
    /**
     * Called once, for the handshake answer; later messages go to onNextResponse.
     */
    void onFirstResponse(E1 message);

    void onNextResponse(E1 message);
}
