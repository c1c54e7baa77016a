package configfetch;

import java.util.Date;

/** The back-off of the config update stream: no new connection before backoffEndTime. */
public final class ScheduleConfig {
    /**
     * Compared with the current time in milliseconds to get the wait before reconnecting.
     */
    public final Date backoffEndTime;

    public ScheduleConfig(Date backoffEndTime) {
        this.backoffEndTime = backoffEndTime;
    }
}
