package event.tracker;

import java.util.UUID;

import org.json.JSONObject;

/**
 * One event as the host hands it to the engine: its type, key (custom or timer name, or the
 * user operation), the preset properties built for its type and the host's custom properties.
 */
public final class EventRecord {
    public final EventType eventType;
    public final String key;
    /** The preset properties of the event's type (ad, order, login... fields). */
    public final JSONObject impressionData;
    public final JSONObject customProperties;
    public final String eventId = UUID.randomUUID().toString();
    public long timestamp = System.currentTimeMillis();
    public long duration;
    public String appId;
    public int logCount;

    public EventRecord(EventType eventType, String key, JSONObject impressionData, JSONObject customProperties) {
        this.eventType = eventType;
        this.key = key;
        this.impressionData = impressionData;
        this.customProperties = customProperties;
    }

    /** A user-property operation such as userAdd, with its properties. */
    public EventRecord(String operation, JSONObject properties) {
        this(EventType.TRACK_EVENT_TYPE_USER_SET, operation, properties, null);
    }
}
