// Stand-in for the ad SDK's touch record: one gesture on an ad (positions, slide type, times, motion).
package com.anythink.basead.params;

public class TouchInfo {
    public TouchInfo subTouchInfo;
    public int downX;
    public int downY;
    public int upX;
    public int upY;
    public int relativeDownX;
    public int relativeDownY;
    public int relativeUpX;
    public int relativeUpY;
    public int sldType;
    public int apkPType;
    public boolean isDeeplink;
    public long startTime;
    public long endTime;
    public float[] accelerometerValues;
}
