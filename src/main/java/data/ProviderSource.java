package data;

/**
 * What gives the provider (a type in AppUtils' abstract members).
 */
public interface ProviderSource {
}
