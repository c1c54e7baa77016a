package deferred;

import C7.Provider;

/**
 * Told when a deferred component becomes available, with the provider of its instance.
 */
public interface ProviderHandler {
    /**
     * Gets the provider rather than the instance itself.
     */
    void handle(Provider provider);
}
