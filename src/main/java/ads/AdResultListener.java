package ads;

/** Hears the result of an ad SDK's load; a type handed to the SDK. */
public interface AdResultListener {
}
