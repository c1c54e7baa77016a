package local;

import java.util.HashMap;
import java.util.Map;

import firestorebundle.BundleMetadata;
import firestorebundle.NamedQuery;

/** The bundles loaded so far (by id) and the queries they named. */
public final class BundleCache {
    /**
     * Keyed by bundle id and by query name; a later entry with the same key replaces the earlier
     * one.
     */
    private final Map<String, BundleMetadata> bundles = new HashMap<>();
    private final Map<String, NamedQuery> namedQueries = new HashMap<>();

    /**
     * Every method is synchronized on the cache, so both maps are only touched under its lock.
     */
    public synchronized void put(BundleMetadata metadata) {
        bundles.put(metadata.bundleId, metadata);
    }

    public synchronized BundleMetadata get(String bundleId) {
        return bundles.get(bundleId);
    }

    public synchronized void saveNamedQuery(NamedQuery query) {
        namedQueries.put(query.name, query);
    }

    public synchronized NamedQuery getNamedQuery(String name) {
        return namedQueries.get(name);
    }
}
