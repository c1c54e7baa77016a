package model;

/** An attribution as the host reports it. */
public final class AttributionModel {
    public String adNetwork;
    public String subChannel;
    public String adAccountId;
    public String adAccountName;
    public String adCampaignId;
    public String adCampaignName;
    public String adOfferId;
    public String adOfferName;
    public String adCreativeId;
    public String adCreativeName;
    public String attributionPlatform;
    public Object customProperties;

    @Override
    public String toString() {
        return "SEAttrEventModel{adNetwork='" + adNetwork + "', subChannel='" + subChannel + "', adAccountId='"
                + adAccountId + "', adAccountName='" + adAccountName + "', adCampaignId='" + adCampaignId
                + "', adCampaignName='" + adCampaignName + "', adOfferId='" + adOfferId + "', adOfferName='"
                + adOfferName + "', adCreativeId='" + adCreativeId + "', adCreativeName='" + adCreativeName
                + "', attributionPlatform='" + attributionPlatform + "', customProperties=" + customProperties + "}";
    }
}
