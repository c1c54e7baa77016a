package sdk.callback;

/**
 * The outcome of one event report, handed to EventCallback.onEventResult.
 */
public class EventResult {
}
