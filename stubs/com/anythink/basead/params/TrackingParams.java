// Stand-in for the ad SDK's tracking parameters: what the ad view knew when an event happened.
package com.anythink.basead.params;

import java.util.Map;

public class TrackingParams {
    public VideoParams videoParams;
    public TouchInfo touchInfo;
    public ClickParams clickParams;
    public Map<String, Object> extraMacros;
    public int requestWidth;
    public int requestHeight;
    public int width;
    public int height;
    public int screenX;
    public int screenY;
    public long showTime;
    public int showRatio;
    public String payloadOption;
    public String placementId;
    public String sceneId;
    public String requestId;
}
