package remote;

/** Whether the client is online: 1 not known, 2 online, 3 offline. */
public final class OnlineState {
    /**
     * Volatile, so a state set on one thread is seen by readers on others.
     */
    public volatile int state = 1;

    public void setState(int state) {
        this.state = state;
    }
}
