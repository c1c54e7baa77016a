package event.tracker;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One event as the host hands it to the engine: its type, name (custom or timer name, or the
 * user operation; EventTracker names the preset events), the preset properties built for its type
 * and the host's custom properties, and the upload JSON EventTracker composes for it.
 */
public final class EventRecord {
    public final EventType eventType;
    public String eventName;
    /** The preset properties of the event's type (ad, order, login... fields). */
    public final JSONObject extraProps;
    public final JSONObject customProperties;
    /**
     * Both are set at construction: a random id for each record and its creation time in ms since
     * the epoch.
     */
    public final String eventId = UUID.randomUUID().toString();
    /**
     * The timestamp is mutable and may be overwritten after construction.
     */
    public long timestamp = System.currentTimeMillis();
    public long duration;
    public String appId;
    public int logCount;
    public JSONObject propertiesJson;

    public EventRecord(EventType eventType, String eventName, JSONObject extraProps, JSONObject customProperties) {
        this.eventType = eventType;
        this.eventName = eventName;
        this.extraProps = extraProps;
        this.customProperties = customProperties;
    }

    /** A user-property operation such as userAdd, with its properties. */
    public EventRecord(String operation, JSONObject properties) {
        // The operation becomes the event name and its properties become extraProps, with no
        // custom properties.
        this(EventType.TRACK_EVENT_TYPE_USER_SET, operation, properties, null);
    }
}
