// Stand-in for the ad SDK's payload request (a POST of the event's JSON to the ad server): records and
// prints each send instead of calling out.
package com.anythink.basead.event;

import com.anythink.core.common.callback.LoadCallback;
import com.anythink.core.common.entity.AdOffer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PayloadEvent {
    public static final List<PayloadEvent> SENT = new ArrayList<>();

    public final int eventType;
    public final AdOffer offer;
    public final String payload;
    public final Map<String, Object> extra;
    public String payloadOption;

    public PayloadEvent(int eventType, AdOffer offer, String payload, Map<String, Object> extra) {
        this.eventType = eventType;
        this.offer = offer;
        this.payload = payload;
        this.extra = extra;
    }

    public void setPayloadOption(String payloadOption) {
        this.payloadOption = payloadOption;
    }

    public void send(int retry, LoadCallback callback) {
        System.out.println("PayloadEvent.send " + eventType + " " + payload + " option=" + payloadOption);
        SENT.add(this);
    }
}
