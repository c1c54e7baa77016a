package model;

import org.json.JSONObject;

/** A custom event: its name, the pre-event properties and the custom properties. */
public class CustomEventModel {
    public String eventName;
    public JSONObject attributes;
    /**
     * Typed Object: the constructor sets a JSONObject, but any value can be assigned later.
     */
    public Object properties;

    public CustomEventModel(String eventName, JSONObject attributes, JSONObject properties) {
        this.eventName = eventName;
        this.attributes = attributes;
        this.properties = properties;
    }

    @Override
    public String toString() {
        // attributes prints as preProperties and properties prints as customProperties.
        return "SECustomEventModel{eventName='" + eventName + "', preProperties=" + attributes
                + ", customProperties=" + properties + "}";
    }
}
