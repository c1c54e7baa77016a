package app.media;

/**
 * Where an ad unit's media goes (a type handed to the ad SDK).
 */
public interface MediaTarget {
}
