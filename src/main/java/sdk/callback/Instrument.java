package sdk.callback;

/**
 * An instrument object handed out by a provider.
 */
public class Instrument {
}
