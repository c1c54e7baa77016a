package model;

import base.EventData;

/** First-event data of the host's ad impression event. */
public final class ImpressionEventData extends EventData {
    public String adPlatform;
    public String mediationPlatform;
    public int adType;
    public String adNetworkAppID;
    public String adNetworkADID;
    public double adEcpm;
    public String currencyType;
    public boolean rendered;

    @Override
    public String toString() {
        // Prints under the name SEAdImpEventModel; numbers and rendered print unquoted, and text
        // fields sit in quotes, so a null prints as 'null'.
        return "SEAdImpEventModel{adPlatform='" + adPlatform + "', mediationPlatform='" + mediationPlatform
                + "', adType=" + adType + ", adNetworkAppID='" + adNetworkAppID + "', adNetworkADID='"
                + adNetworkADID + "', adEcpm=" + adEcpm + ", currencyType='" + currencyType + "', rendered="
                + rendered + ", customProperties=" + customProperties + "}";
    }
}
