package install;

import com.android.installreferrer.api.InstallReferrerClient;

/**
 * One install-referrer lookup: when it started and the client it runs on.
 */
public final class ReferrerSetup {
    /**
     * Kept beside the client, so one object describes one lookup.
     */
    public long startTime;
    public InstallReferrerClient client;
}
