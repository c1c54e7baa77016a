package metadata;

/**
 * The emoji metadata a loader has read, handed to the processor that uses it.
 */
public final class MetadataStore {
}
