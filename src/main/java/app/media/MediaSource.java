package app.media;

/**
 * Where an ad unit's media comes from (a type handed to the ad SDK).
 */
public interface MediaSource {
}
