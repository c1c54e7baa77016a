// What the stand-ins for the ad SDK's full-screen ads (interstitial, reward video) share: it keeps what
// it is handed and prints each load and show; a test or example tells it how the load ends (fill, fail)
// and reaches its listener through the subclass.
package com.anythink.core.api;

import android.app.Activity;

import java.util.Map;

public abstract class FullScreenAdStandIn<L> {
    private final String name;
    private final String placementId;
    private L listener;
    private Map<String, Object> localExtra;
    private boolean ready;
    private Activity shownOn;

    protected FullScreenAdStandIn(String name, String placementId) {
        this.name = name;
        this.placementId = placementId;
    }

    public void setAdListener(L listener) {
        this.listener = listener;
    }

    public void setLocalExtra(Map<String, Object> localExtra) {
        this.localExtra = localExtra;
    }

    public boolean isAdReady() {
        return ready;
    }

    public void load() {
        System.out.println(name + ".load " + placementId + " extra=" + localExtra);
    }

    public void show(Activity activity) {
        System.out.println(name + ".show " + placementId + " on " + activity);
        shownOn = activity;
        ready = false;
    }

    public Activity getShownOn() {
        return shownOn;
    }

    /** The load ends with an ad. */
    public void fill() {
        ready = true;
        loaded(listener);
    }

    /** The load ends with an error. */
    public void fail(AdError error) {
        ready = false;
        failed(listener, error);
    }

    public L listener() {
        return listener;
    }

    protected abstract void loaded(L listener);

    protected abstract void failed(L listener, AdError error);
}
