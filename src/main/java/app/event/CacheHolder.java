package app.event;

import app.handlers.TcpResponse;

import java.util.HashMap;

/**
 * Holds a shared {@link TcpResponse} backed by a {@link HashMap}.
 */
public abstract class CacheHolder {

    /**
     * Shared global instance backed by a HashMap.
     */
    public static final TcpResponse sharedCache = new TcpResponse(18, false);
    static {
        // Assigned during static initialization, before any other class can read sharedCache.
        sharedCache.values = new HashMap<>();
    }
}
