package base;

import org.json.JSONObject;

/**
 * A "first event" from the host: its name, the check id that marks it as already sent, and its
 * custom properties.
 */
public class EventData {
    public String eventName;
    public String checkId;
    /**
     * Fields are public and mutable; all three are null until the host sets them.
     */
    public JSONObject customProperties;
}
