package model;

import base.EventData;

/** First-event data of the host's attribution event. */
public final class AttributionEventData extends EventData {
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

    @Override
    public String toString() {
        // The text starts with SEAttrEventModel whatever the class is named; a null field prints
        // as 'null' inside the quotes.
        return "SEAttrEventModel{adNetwork='" + adNetwork + "', subChannel='" + subChannel + "', adAccountId='"
                + adAccountId + "', adAccountName='" + adAccountName + "', adCampaignId='" + adCampaignId
                + "', adCampaignName='" + adCampaignName + "', adOfferId='" + adOfferId + "', adOfferName='"
                + adOfferName + "', adCreativeId='" + adCreativeId + "', adCreativeName='" + adCreativeName
                + "', attributionPlatform='" + attributionPlatform + "', customProperties=" + customProperties + "}";
    }
}
