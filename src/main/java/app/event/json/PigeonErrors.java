package app.event.json;

import android.util.Log;

import java.util.Arrays;
import java.util.List;

import pigeon.bridge.AuthErrorResult;

/**
 * The error forms of Pigeon channels: the error of a channel that gave no reply envelope, and a
 * caught failure as the reply envelope [code, message, details].
 */
public final class PigeonErrors {
    private PigeonErrors() {
    }

    public static AuthErrorResult connectionError(String channelName) {
        // The details are empty. The message names the channel, so the failing call can be found.
        return new AuthErrorResult("channel-error", "Unable to establish connection on channel: '" + channelName + "'.", "");
    }

    public static List<Object> wrapError(Throwable throwable) {
        // An AuthErrorResult keeps its own code and details. Any other failure uses its class name
        // as the code and its stack trace as the details.
        if (throwable instanceof AuthErrorResult) {
            AuthErrorResult error = (AuthErrorResult) throwable;
            return Arrays.asList(error.code, error.getMessage(), error.details);
        }
        return Arrays.asList(throwable.getClass().getSimpleName(), throwable.toString(),
                "Cause: " + throwable.getCause() + ", Stacktrace: " + Log.getStackTraceString(throwable));
    }
}
