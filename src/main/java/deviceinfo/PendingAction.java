package deviceinfo;

/** Work handed to a thread to do later (RunnableDispatcher kind 18). */
public interface PendingAction {
    /**
     * Runs later on the thread it was handed to, not on the caller's thread.
     */
    void execute();
}
