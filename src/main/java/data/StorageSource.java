package data;

/**
 * What gives the storage (a type in AppUtils' abstract members).
 */
public interface StorageSource {
}
