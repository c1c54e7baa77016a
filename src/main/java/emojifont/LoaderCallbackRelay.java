package emojifont;

import callbacks.EmojiLoaderCallback;

import java.util.concurrent.ThreadPoolExecutor;

import metadata.MetadataStore;

/** Passes the load's outcome on, then shuts down the executor the load ran on. */
public final class LoaderCallbackRelay extends EmojiLoaderCallback {
    private final EmojiLoaderCallback callback;
    private final ThreadPoolExecutor executor;

    public LoaderCallbackRelay(EmojiLoaderCallback callback, ThreadPoolExecutor executor) {
        this.callback = callback;
        this.executor = executor;
    }

    @Override
    public void onSuccess(MetadataStore result) {
        // The executor is shut down in finally, so it ends even when the wrapped callback throws;
        // that exception still reaches the caller.
        try {
            callback.onSuccess(result);
        } finally {
            executor.shutdown();
        }
    }

    @Override
    public void onFailure(Throwable throwable) {
        // Same rule as onSuccess: shutdown runs whether or not the callback throws.
        try {
            callback.onFailure(throwable);
        } finally {
            executor.shutdown();
        }
    }
}
