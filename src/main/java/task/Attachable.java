package task;

import callbacks.ResultCallback;

/**
 * Lets a result callback be attached to a source.
 */
public interface Attachable {
    void attach(ResultCallback resultCallback);
}
