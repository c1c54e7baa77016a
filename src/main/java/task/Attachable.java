/*
 * Declares one method that takes an emoji loader callback through attach.
 */
package task;

import callbacks.EmojiLoaderCallback;

public interface Attachable {
    void attach(EmojiLoaderCallback callback);
}
