package timer;

import option.TimerStoreHolder;

/**
 * The SDK's single timer-event store.
 */
public abstract class TimerEventHolder {
    /**
     * Created once, when the class loads, and shared by every caller.
     */
    public static final TimerStoreHolder instance = new TimerStoreHolder(new TimerEventStore());
}
