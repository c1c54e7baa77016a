// Stand-in for the ad SDK's offer: the ad a server answered with (its impression token and format).
package com.anythink.core.common.entity;

public class Offer {
    private final String imToken;
    private final int format;

    public Offer(String imToken, int format) {
        this.imToken = imToken;
        this.format = format;
    }

    public String getImToken() {
        return imToken;
    }

    public int getFormat() {
        return format;
    }
}
