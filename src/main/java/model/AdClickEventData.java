package model;

import base.EventData;

/** First-event data of the host's ad click event. */
public final class AdClickEventData extends EventData {
    public String adPlatform;
    public String mediationPlatform;
    /**
     * The ad type as an int code; this class does not fix its values.
     */
    public int adType;
    public String adNetworkADID;
}
