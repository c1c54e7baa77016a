package shared;

import concurrent.ValueSupplier;

import firestorebundle.BundleMetadata;

import local.LocalStore;

/** A lookup in the local store, run in a transaction: 14 whether a bundle as new was loaded, 15 a named query. */
public final class IndexedSupplier implements ValueSupplier {
    private final int kind;
    private final LocalStore store;
    private final Object argument;

    public IndexedSupplier(int kind, LocalStore store, Object argument) {
        this.kind = kind;
        this.store = store;
        this.argument = argument;
    }

    @Override
    public Object get() {
        if (kind == 14) {
            BundleMetadata bundle = (BundleMetadata) argument;
            BundleMetadata loaded = store.recordCache.get(bundle.bundleId);
            // A stored bundle with the same or a later create time counts as already loaded.
            return loaded != null && loaded.createTime >= bundle.createTime;
        }
        // Every kind other than 14 is treated as a named-query lookup, and the argument must be a
        // String.
        return store.recordCache.getNamedQuery((String) argument);
    }
}
