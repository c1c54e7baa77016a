package model;

/** An ad impression as the host reports it. */
public final class AdImpressionModel {
    public String adPlatform;
    public String mediationPlatform;
    public int adType;
    public String adNetworkAppID;
    public String adNetworkADID;
    public double adEcpm;
    public String currencyType;
    public boolean rendered;
    public Object customProperties;

    @Override
    public String toString() {
        return "SEAdImpEventModel{adPlatform='" + adPlatform + "', mediationPlatform='" + mediationPlatform
                + "', adType=" + adType + ", adNetworkAppID='" + adNetworkAppID + "', adNetworkADID='"
                + adNetworkADID + "', adEcpm=" + adEcpm + ", currencyType='" + currencyType + "', rendered="
                + rendered + ", customProperties=" + customProperties + "}";
    }
}
