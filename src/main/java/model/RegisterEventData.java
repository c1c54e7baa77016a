package model;

import base.EventData;

/** First-event data of the host's register event. */
public final class RegisterEventData extends EventData {
    public String regType;
    /**
     * Status as text; this class does not fix its values.
     */
    public String status;
}
