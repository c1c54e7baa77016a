package referrer;

import app.event.SdkLogger;

import com.android.installreferrer.api.InstallReferrerClient;

/**
 * The install-referrer lookup's end: a failure is logged with how long the lookup took, and the
 * client's connection is closed.
 */
public final class ReferrerHelper {
    public static void reportFailure(long startTime) {
        SdkLogger.sdk.getLogger().warn("TorleLiaSDK.GetInstallReferrerClient",
                "get install referrer failed, duration:" + (System.currentTimeMillis() - startTime));
    }

    public static void closeClient(InstallReferrerClient client) {
        if (client == null) {
            return;
        }
        try {
            client.endConnection();
        } catch (Exception e) {
            SdkLogger.sdk.getLogger().error(e);
        }
    }
}
