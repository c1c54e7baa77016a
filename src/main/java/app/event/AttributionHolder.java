/*
 * Holds one AttributionPoller, built when this class first loads; its constructor reads the
 * SdkStateHolder server config.
 */
package app.event;

public abstract class AttributionHolder {
    public static final AttributionPoller instance = new AttributionPoller();
}
