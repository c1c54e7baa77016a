package model;

import base.EventData;

/** First-event data of the host's login event. */
public final class LoginEventData extends EventData {
    public String loginType;
    /**
     * Status as text; this class does not fix its values.
     */
    public String status;
}
