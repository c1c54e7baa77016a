package local;

import java.util.HashMap;
import java.util.Map;

import firestorebundle.BundleMetadata;

/** The bundles loaded so far (by id). */
public final class BundleCache {
    private final Map<String, BundleMetadata> bundles = new HashMap<>();

    public synchronized void put(BundleMetadata metadata) {
        bundles.put(metadata.bundleId, metadata);
    }

    public synchronized BundleMetadata get(String bundleId) {
        return bundles.get(bundleId);
    }
}
