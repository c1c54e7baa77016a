package option;

/**
 * Holds the timer-event store.
 */
public final class TimerStoreHolder {
    /**
     * Set once at construction and never replaced.
     */
    public final Object timerStore;

    public TimerStoreHolder(Object timerStore) {
        this.timerStore = timerStore;
    }
}
