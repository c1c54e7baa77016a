package app.ui;

import java.util.concurrent.TimeUnit;

/**
 * Holds a time together with a delay and the unit it is measured in.
 */
public final class TimedDelay {

  public final long time;

  public final long delay;

  public final TimeUnit unit;

  public TimedDelay(long time, long delay, TimeUnit units) {
    this.time = time;
    this.delay = delay;
    this.unit = units;
  }
}
