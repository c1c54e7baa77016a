package model;

/** Timings of this run: the first-day window and how long the deferred deep link took. */
public final class SessionStats {
    /**
     * Each field is volatile, but start and end are not updated together atomically.
     */
    public volatile long firstDayStart;
    public volatile long firstDayEnd;
    public volatile long deepLinkDuration;
}
