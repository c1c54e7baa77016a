package scroll;

/**
 * The speed ramp of an auto-scroll: deltaY pixels per millisecond at full speed; the value rises to
 * 1 over rampUpDuration after startTime and falls to 0 over rampDownDuration after stopTime.
 */
public class ScrollRamp {
    public long startTime;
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
            return Math.min(1.0F, (now - startTime) / (float) rampUpDuration);
        }
        return stopValue * Math.max(0.0F, 1.0F - (now - stopTime) / (float) rampDownDuration);
    }
}
