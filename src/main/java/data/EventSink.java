package data;

/**
 * What events are handed to (a type in AppUtils' abstract members).
 */
public interface EventSink {
}
