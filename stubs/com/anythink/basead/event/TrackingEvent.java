// Stand-in for the ad SDK's tracking request (a GET of the URL to the ad server): records and prints
// each send instead of calling out.
package com.anythink.basead.event;

import com.anythink.core.common.callback.LoadCallback;
import com.anythink.core.common.entity.AdOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TrackingEvent {
    public static final List<TrackingEvent> SENT = new ArrayList<>();

    public final int eventType;
    public final String url;
    public final AdOffer offer;
    public final Map<String, Object> extra;
    public boolean as;

    public TrackingEvent(int eventType, String url, AdOffer offer, Map<String, Object> extra) {
        this.eventType = eventType;
        this.url = url;
        this.offer = offer;
        this.extra = extra;
    }

    public void setAS(boolean as) {
        this.as = as;
    }

    public void send(int retry, LoadCallback callback) {
        System.out.println("TrackingEvent.send " + eventType + " as=" + as + " " + url + " extra=" + extra);
        SENT.add(this);
    }
}
