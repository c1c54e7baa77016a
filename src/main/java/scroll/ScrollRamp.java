package scroll;

/**
 * The speed ramp of an auto-scroll: deltaY pixels per millisecond at full speed. The value r gives the
 * speed 4r - 4r²: it rises to 0.5 (full speed) over rampUpDuration after startTime, and goes from
 * 1 - stopValue to 1 (no speed) over rampDownDuration after stopTime.
 */
public class ScrollRamp {
    public long startTime;
    /**
     * -1 means no stop has been set, so the speed keeps rising to full and stays there.
     */
    public long stopTime = -1L;
    public long deltaTime;
    public float stopValue;
    public long rampUpDuration = 500L;
    public long rampDownDuration = 500L;
    public float deltaY;

    public float getValueAt(long now) {
        if (now < startTime) {
            return 0.0F;
        }
        if (stopTime < 0L || now < stopTime) {
            // e.g. 250 ms after the start with a 500 ms ramp: 0.5 × 0.5 = 0.25.
            return 0.5F * Math.min(1.0F, (now - startTime) / (float) rampUpDuration);
        }
        // e.g. stopValue 0.5, halfway through the ramp-down: 1 − 0.5 + 0.5 × 0.5 = 0.75.
        return 1.0F - stopValue + stopValue * Math.min(1.0F, (now - stopTime) / (float) rampDownDuration);
    }
}
