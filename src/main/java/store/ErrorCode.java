package store;

/**
 * Why a datastore call failed.
 */
public enum ErrorCode {
    UNAUTHENTICATED
}
