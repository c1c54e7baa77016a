package referrer;

import app.event.SdkStateHolder;

import com.android.installreferrer.api.InstallReferrerClient;

/**
 * The install-referrer lookup's end: a failure is logged with how long the lookup took, and the
 * client's connection is closed.
 */
public final class ReferrerHelper {
    public static void reportFailure(long startTime) {
        // The duration is in milliseconds. Example: a start at 1000 and now at 1450 logs
        // "duration:450".
        SdkStateHolder.sdk.getLogger().warn("TorleLiaSDK.GetInstallReferrerClient",
                "get install referrer failed, duration:" + (System.currentTimeMillis() - startTime));
    }

    public static void closeClient(InstallReferrerClient client) {
        // A null client is ignored.
        if (client == null) {
            return;
        }
        // A failure to close is logged, not thrown, so the caller goes on.
        try {
            client.endConnection();
        } catch (Exception e) {
            SdkStateHolder.sdk.getLogger().error(e);
        }
    }
}
