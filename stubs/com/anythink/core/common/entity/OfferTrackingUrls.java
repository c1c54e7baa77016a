// Stand-in for the ad SDK's offer tracking URLs: per event type, the URLs to call and the JSON payload to
// post, the slide URLs of event 32 by slide key, and the extra JSON sent along.
package com.anythink.core.common.entity;

import java.util.HashMap;
import java.util.Map;

public class OfferTrackingUrls {
    private final Map<Integer, String[]> urls = new HashMap<>();
    private final Map<Integer, String> payloads = new HashMap<>();
    private Map<Integer, String[]> urlMapForEvent32;
    private String trackingExtra;

    public void setUrls(int eventType, String... eventUrls) {
        urls.put(eventType, eventUrls);
    }

    public void setPayload(int eventType, String payload) {
        payloads.put(eventType, payload);
    }

    public void setUrlMapForEvent32(Map<Integer, String[]> urlMapForEvent32) {
        this.urlMapForEvent32 = urlMapForEvent32;
    }

    public Map<Integer, String[]> getUrlMapForEvent32() {
        return urlMapForEvent32;
    }

    public void setTrackingExtra(String trackingExtra) {
        this.trackingExtra = trackingExtra;
    }

    public String getTrackingExtra() {
        return trackingExtra;
    }

    public String[] getUrlsForEvent1() { return urls.get(1); }
    public String[] getUrlsForEvent2() { return urls.get(2); }
    public String[] getUrlsForEvent3() { return urls.get(3); }
    public String[] getUrlsForEvent4() { return urls.get(4); }
    public String[] getUrlsForEvent5() { return urls.get(5); }
    public String[] getUrlsForEvent6() { return urls.get(6); }
    public String[] getUrlsForEvent7() { return urls.get(7); }
    public String[] getUrlsForEvent8() { return urls.get(8); }
    public String[] getUrlsForEvent9() { return urls.get(9); }
    public String[] getUrlsForEvent10() { return urls.get(10); }
    public String[] getUrlsForEvent11() { return urls.get(11); }
    public String[] getUrlsForEvent12() { return urls.get(12); }
    public String[] getUrlsForEvent13() { return urls.get(13); }
    public String[] getUrlsForEvent14() { return urls.get(14); }
    public String[] getUrlsForEvent15() { return urls.get(15); }
    public String[] getUrlsForEvent16() { return urls.get(16); }
    public String[] getUrlsForEvent17() { return urls.get(17); }
    public String[] getUrlsForEvent18() { return urls.get(18); }
    public String[] getUrlsForEvent19() { return urls.get(19); }
    public String[] getUrlsForEvent20() { return urls.get(20); }
    public String[] getUrlsForEvent21() { return urls.get(21); }
    public String[] getUrlsForEvent23() { return urls.get(23); }
    public String[] getUrlsForEvent24() { return urls.get(24); }
    public String[] getUrlsForEvent25() { return urls.get(25); }
    public String[] getUrlsForEvent26() { return urls.get(26); }
    public String[] getUrlsForEvent27() { return urls.get(27); }
    public String[] getUrlsForEvent28() { return urls.get(28); }
    public String[] getUrlsForEvent29() { return urls.get(29); }
    public String[] getUrlsForEvent30() { return urls.get(30); }
    public String[] getUrlsForEvent31() { return urls.get(31); }
    public String[] getUrlsForEvent33() { return urls.get(33); }
    public String[] getUrlsForEvent34() { return urls.get(34); }
    public String[] getUrlsForEvent35() { return urls.get(35); }
    public String[] getUrlsForEvent36() { return urls.get(36); }
    public String getPayloadForEvent1() { return payloads.get(1); }
    public String getPayloadForEvent2() { return payloads.get(2); }
    public String getPayloadForEvent3() { return payloads.get(3); }
    public String getPayloadForEvent4() { return payloads.get(4); }
    public String getPayloadForEvent5() { return payloads.get(5); }
    public String getPayloadForEvent6() { return payloads.get(6); }
    public String getPayloadForEvent7() { return payloads.get(7); }
    public String getPayloadForEvent8() { return payloads.get(8); }
    public String getPayloadForEvent9() { return payloads.get(9); }
    public String getPayloadForEvent10() { return payloads.get(10); }
    public String getPayloadForEvent11() { return payloads.get(11); }
    public String getPayloadForEvent12() { return payloads.get(12); }
    public String getPayloadForEvent13() { return payloads.get(13); }
    public String getPayloadForEvent14() { return payloads.get(14); }
    public String getPayloadForEvent15() { return payloads.get(15); }
    public String getPayloadForEvent16() { return payloads.get(16); }
    public String getPayloadForEvent17() { return payloads.get(17); }
    public String getPayloadForEvent18() { return payloads.get(18); }
    public String getPayloadForEvent19() { return payloads.get(19); }
    public String getPayloadForEvent20() { return payloads.get(20); }
    public String getPayloadForEvent21() { return payloads.get(21); }
    public String getPayloadForEvent23() { return payloads.get(23); }
    public String getPayloadForEvent24() { return payloads.get(24); }
    public String getPayloadForEvent25() { return payloads.get(25); }
    public String getPayloadForEvent26() { return payloads.get(26); }
    public String getPayloadForEvent27() { return payloads.get(27); }
    public String getPayloadForEvent28() { return payloads.get(28); }
    public String getPayloadForEvent29() { return payloads.get(29); }
    public String getPayloadForEvent30() { return payloads.get(30); }
    public String getPayloadForEvent31() { return payloads.get(31); }
    public String getPayloadForEvent33() { return payloads.get(33); }
    public String getPayloadForEvent34() { return payloads.get(34); }
    public String getPayloadForEvent35() { return payloads.get(35); }
}
