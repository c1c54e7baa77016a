package results;

/**
 * The pending answer to a Dart call; success sends the result.
 */
public interface PendingReply {
    /**
     * Sends result back to Dart as the answer to the call.
     */
    void success(Object result);
}
