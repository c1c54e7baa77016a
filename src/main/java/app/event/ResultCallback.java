package app.event;

import org.json.JSONObject;

/**
 * Callback interface for receiving the result of an operation.
 *
 * This interface allows the caller to respond to success or failure events.
 */
public interface ResultCallback {
    /**
     * Called when the operation completes successfully.
     *
     * @param result the result as a {@link JSONObject}
     */
    void onSuccess(JSONObject result);

    /**
     * Called when an error occurs during the operation.
     *
     * @param errorCode The error code representing the reason for failure.
     */
    void onError(int errorCode);
}
