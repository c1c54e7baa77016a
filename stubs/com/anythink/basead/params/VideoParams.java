// Stand-in for the ad SDK's video tracking values of a video ad.
package com.anythink.basead.params;

public class VideoParams {
    public int slideKey;
    public int videoTime;
    public int beginTime;
    public int endTime;
    public int playFirstFrame;
    public int playLastFrame;
    public int scene;
    public int type;
    public int behavior;
    public int status;
    public long startTimestamp;
    public long endTimestamp;
    public long playTimeMillis;
}
