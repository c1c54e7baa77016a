package app.timing;

/**
 * Source of a current time in milliseconds.
 */
public interface TimedSource {
  long getTimeMillis();
}
