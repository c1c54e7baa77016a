/*
 * Declares a callback interface that is handed an EventResult.
 */
package sdk.callback;

public interface EventCallback {
    void onEventResult(EventResult result);
}
