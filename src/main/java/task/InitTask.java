package task;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.event.FlushTask;
import app.event.InstallRefreshTask;
import app.event.SdkState;
import app.event.SdkStateHolder;
import app.event.json.LocalPreferences;
import app.handlers.TcpResponse;
import app.support.AppUtils;
import app.work.RunnableDispatcher;

import http.CacheConfig;

import java.util.Timer;
import java.util.UUID;

import model.AdInfo;

import torlelia.net.DebugReporterHolder;
import torlelia.net.DeepLinkFetcher;

/**
 * The engine start after init has set up its state (kind 1): starts the timer with the periodic
 * flush and the one-time install refresh, puts the debug reporter in the engine's debug mode,
 * reads the Meta install referrer when a Facebook app id is set, makes the install's distinct id,
 * starts the OAID fetch on the engine's worker pool (RunnableDispatcher kind 22), requests the
 * global settings (rule config), then answers the init callback (the Dart reply of
 * initializeWithCallBack) with 0 on the main thread, and makes the deferred deep-link request
 * when the options ask for it.
 */
public final class InitTask implements Runnable {
    public final int kind;

    public InitTask(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        SdkState sdk = SdkStateHolder.sdk;
        // A failure in any setup step is only logged; the init reply and the deep-link request
        // below still run.
        try {
            // The timer and its tasks are made only once, so a second run does not schedule the
            // flush and the refresh twice.
            if (sdk.timer == null) {
                // A daemon timer does not keep the process alive.
                sdk.timer = new Timer("TorleLiaSDK-timer", true);
                sdk.flushTask = new FlushTask(sdk.timer);
                new InstallRefreshTask(sdk.timer);
            }
            DebugReporterHolder.instance.debugMode = sdk.options.debugMode;
            if (!TextUtils.isEmpty(sdk.options.facebookAppId)) {
                AppUtils.fetchMetaInstallReferrer(sdk.context, sdk.options.facebookAppId, CacheConfig.getInstance());
            }
            initDistinctId(sdk.getAdInfo());
            sdk.threadPool.executor.execute(new RunnableDispatcher(sdk.context, 22));
            AppUtils.sendGlobalRuleConfigRequest();
        } catch (Exception e) {
            sdk.getLogger().logException(e);
        }
        TcpResponse callback = sdk.initCallback;
        if (callback != null && callback.value instanceof io.flutter.plugin.common.MethodChannel.Result) {
            // Flutter results are answered on the main thread, hence the post. The reply is always
            // 0, even after a setup failure.
            new Handler(Looper.getMainLooper()).post(() -> ((io.flutter.plugin.common.MethodChannel.Result) callback.value).success(0));
        }
        if (sdk.options.deferredDeeplinkEnabled) {
            new DeepLinkFetcher().request();
        }
    }

    /**
     * The install's distinct id: the stored one, else the install's UUID, made once and stored.
     */
    static void initDistinctId(AdInfo adInfo) {
        // An id already on the ad info wins. Otherwise the stored distinct_id is used, then the
        // stored UUID, then a new random UUID, which is saved under both keys.
        if (!TextUtils.isEmpty(adInfo.distinctId)) {
            return;
        }
        String distinctId = LocalPreferences.getString("distinct_id");
        if (TextUtils.isEmpty(distinctId)) {
            distinctId = LocalPreferences.getString("UUID");
            if (TextUtils.isEmpty(distinctId)) {
                distinctId = UUID.randomUUID().toString();
                LocalPreferences.putString("UUID", distinctId);
            }
            LocalPreferences.putString("distinct_id", distinctId);
        }
        adInfo.distinctId = distinctId;
    }
}
