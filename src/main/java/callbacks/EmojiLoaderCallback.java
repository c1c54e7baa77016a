package callbacks;

import metadata.MetadataStore;

/**
 * Receives the outcome of an emoji metadata load.
 */
public abstract class EmojiLoaderCallback {
    public abstract void onSuccess(MetadataStore result);

    /**
     * Receives the cause when the metadata load fails.
     */
    public abstract void onFailure(Throwable th);
}
