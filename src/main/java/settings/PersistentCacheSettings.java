package settings;

/** The database's cache setting that keeps the local cache on disk. */
public final class PersistentCacheSettings {
}
