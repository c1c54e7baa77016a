package option;

/**
 * Holds the timer-event store.
 */
public final class NameOption {
    public final Object timerStore;

    public NameOption(Object timerStore) {
        this.timerStore = timerStore;
    }
}
