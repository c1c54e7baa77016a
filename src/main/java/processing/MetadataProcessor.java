package processing;

import java.util.Set;

import metadata.MetadataStore;

/**
 * Works with the loaded emoji metadata, the settings and clock of its manager, and the emoji
 * sequences the system already draws consistently (exclusions).
 */
public final class MetadataProcessor {
    public final MetadataStore store;
    public final Object settings;
    public final Object clock;
    /**
     * int[] uses identity equality, so a lookup matches only the same array instance, not an array
     * with equal contents.
     */
    public final Set<int[]> exclusions;

    public MetadataProcessor(MetadataStore store, Object settings, Object clock, Set<int[]> exclusions) {
        this.store = store;
        this.settings = settings;
        this.clock = clock;
        this.exclusions = exclusions;
    }
}
