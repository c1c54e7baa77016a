// Stand-in for the ad SDK's offer setting: the AS flag sent with impression and click tracking.
package com.anythink.core.common.entity;

public class OfferSetting {
    private final boolean as;

    public OfferSetting(boolean as) {
        this.as = as;
    }

    public boolean isAS() {
        return as;
    }
}
