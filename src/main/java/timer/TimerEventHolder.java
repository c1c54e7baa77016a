package timer;

import option.NameOption;

/**
 * The SDK's single timer-event store.
 */
public abstract class TimerEventHolder {
    public static final NameOption instance = new NameOption(new TimerEventStore());
}
