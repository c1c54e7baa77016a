package media;

/** A recording session's encoder (RunnableDispatcher kind 3 ends its input stream). */
public class EncoderSession {
    /**
     * Final, so the session keeps one encoder for its whole life.
     */
    public final MediaTask encoder;

    public EncoderSession(MediaTask encoder) {
        this.encoder = encoder;
    }
}
