/*
 * Callback wrapper that passes each success or failure result to the wrapped callback, then shuts
 * down the given executor. The shutdown sits in finally, so it happens even when the wrapped
 * callback throws. Shutdown lets already submitted tasks finish but rejects new ones.
 */
package task;

import callbacks.EmojiLoaderCallback;

import metadata.MetadataStore;

import java.util.concurrent.ThreadPoolExecutor;

public final class ShutdownCallback extends EmojiLoaderCallback {
    public final EmojiLoaderCallback callback;
    public final ThreadPoolExecutor executor;

    public ShutdownCallback(EmojiLoaderCallback callback, ThreadPoolExecutor threadPoolExecutor) {
        this.callback = callback;
        this.executor = threadPoolExecutor;
    }

    @Override
    public final void onSuccess(MetadataStore result) {
        try {
            this.callback.onSuccess(result);
        } finally {
            this.executor.shutdown();
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        try {
            this.callback.onFailure(th);
        } finally {
            this.executor.shutdown();
        }
    }
}
