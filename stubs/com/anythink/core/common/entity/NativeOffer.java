// Stand-in for the ad SDK's native offer: an ad offer that names its ad source.
package com.anythink.core.common.entity;

public class NativeOffer extends AdOffer {
    private final String adSourceId;

    public NativeOffer(String imToken, int format, String unitId, OfferTrackingUrls trackingUrls, OfferSetting offerSetting, String adSourceId) {
        super(imToken, format, unitId, trackingUrls, offerSetting);
        this.adSourceId = adSourceId;
    }

    public String getAdSourceId() {
        return adSourceId;
    }
}
