package metadata;

import androidx.emoji2.text.MetadataRepo;

/**
 * The emoji metadata a loader has read, handed to the processor that uses it.
 */
public final class MetadataStore {
    /**
     * Final, so the store always hands out the repo it was built with.
     */
    public final MetadataRepo repo;

    public MetadataStore(MetadataRepo repo) {
        this.repo = repo;
    }
}
