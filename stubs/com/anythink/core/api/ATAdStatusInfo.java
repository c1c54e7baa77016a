// Stand-in for the ad SDK's ATAdStatusInfo: whether an ad of a placement is ready to show.
package com.anythink.core.api;

/**
 * This stub reports only readiness, while the SDK's ATAdStatusInfo also tells whether a load is in
 * progress.
 */
public class ATAdStatusInfo {
    private final boolean ready;

    public ATAdStatusInfo(boolean ready) {
        this.ready = ready;
    }

    public boolean isReady() {
        return ready;
    }
}
