package store;

import pigeon.bridge.AuthErrorResult;

/**
 * Told when a call made to Dart failed (Dart's error, or no answer on the channel).
 */
public interface CallFailureListener {
    void fail(AuthErrorResult error);
}
