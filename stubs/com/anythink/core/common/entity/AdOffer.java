// Stand-in for the ad SDK's own-ad offer: an offer with its unit id, tracking URLs and settings.
package com.anythink.core.common.entity;

public class AdOffer extends Offer {
    private final String unitId;
    private final OfferTrackingUrls trackingUrls;
    private final OfferSetting offerSetting;

    public AdOffer(String imToken, int format, String unitId, OfferTrackingUrls trackingUrls, OfferSetting offerSetting) {
        super(imToken, format);
        this.unitId = unitId;
        this.trackingUrls = trackingUrls;
        this.offerSetting = offerSetting;
    }

    public String getUnitId() {
        return unitId;
    }

    public OfferTrackingUrls getTrackingUrls() {
        return trackingUrls;
    }

    public OfferSetting getOfferSetting() {
        return offerSetting;
    }
}
