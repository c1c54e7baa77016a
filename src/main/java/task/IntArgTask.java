/*
 * Runnable that carries an int kind, an object payload and an int argument; run picks a job by
 * kind. Kind 0 tells a copied list of init callbacks about success or failure. Kind 2 handles an
 * install-referrer setup response and stores the referrer details. Kinds 3 and 4 send a failure
 * result to a plugin's channel. Kind 5 asks a stream reader for more messages, and any kind above
 * 5 asks a transport state for messages. The payload must have the type its kind casts to, or run
 * throws ClassCastException.
 */
package task;

import firestore.builders.ErrorReporter;

import android.os.RemoteException;

import androidx.work.impl.foreground.SystemForegroundService;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.ReferrerDetails;

import app.handlers.ChannelHandler;

import checks.Checks;

import install.ReferrerSetup;

import app.config.AppConfigCallback;

import torlelia.flutter.TorleLiaPlugin;

import app.event.json.LocalPreferences;

import referrer.ReferrerHelper;

import app.event.SdkStateHolder;
import logging.Logger;

import stream.ReaderStream;

import tracing.TraceImpl;
import tracing.Tracer;

import transport.InboundReader;
import transport.StreamHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IntArgTask implements Runnable {
    public final int kind;
    public final Object payload;
    public final int arg;

    /**
     * The payload must match kind; run shows the type each kind casts it to.
     */
    public IntArgTask(Object payload, int arg, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.arg = arg;
    }

    /**
     * Builds a kind 0 task. The list is null-checked with a message and then copied, so later
     * changes to the caller's list do not change who gets notified.
     */
    public IntArgTask(List list, int status, Throwable th) {
        this.kind = 0;
        com.facebook.appevents.g_2.k(list, "initCallbacks cannot be null");
        this.payload = new ArrayList(list);
        this.arg = status;
    }

    // The kind selects the job; each job reads payload as a different type.
    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                ArrayList callbacks = (ArrayList) this.payload;
                int size = callbacks.size();
                int status = this.arg;
                int i = 0;
                // Status 1 calls onInitialized on each callback in list order; any other status
                // calls onFailed on each.
                if (status == 1) {
                    while (i < size) {
                        ((InitCallback) callbacks.get(i)).onInitialized();
                        i++;
                    }
                    return;
                }
                while (i < size) {
                    ((InitCallback) callbacks.get(i)).onFailed();
                    i++;
                }
                return;
            case 1:
                ((SystemForegroundService) this.payload).x.cancel(this.arg);
                return;
            case 2:
                ReferrerSetup setup = (ReferrerSetup) this.payload;
                int responseCode = this.arg;
                // Code 0 takes the success path below. Code 2 logs the not-supported message, then
                // falls through to the unavailable log, failure report and client close that code
                // 1 also runs. Any other code returns without logging or closing.
                if (responseCode != 0) {
                    if (responseCode != 1) {
                        if (responseCode != 2) {
                            return;
                        }
                        SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetInstallReferrerClient", "InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED!");
                    }
                    SdkStateHolder.sdk.getLogger().log("TorleLiaSDK.GetInstallReferrerClient", "InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE!");
                    ReferrerHelper.reportFailure(setup.startTime);
                    ReferrerHelper.closeClient((InstallReferrerClient) setup.client);
                    return;
                }
                Logger logger = SdkStateHolder.sdk.getLogger();
                logger.log("TorleLiaSDK.GetInstallReferrerClient", "InstallReferrerClient.InstallReferrerResponse.OK!");
                try {
                    logger.log("TorleLiaSDK.GetInstallReferrerClient", "start get referrerDetails！");
                    ReferrerDetails installReferrer = ((InstallReferrerClient) setup.client).getInstallReferrer();
                    // The report code depends on whether the details are null. The message carries
                    // the milliseconds elapsed since setup.startTime, so a start 1200 ms ago gives
                    // "duration:1200".
                    ErrorReporter.report(installReferrer == null ? 20016 : 20015, "duration:" + (System.currentTimeMillis() - setup.startTime), null, "TorleLiaSDK.GetInstallReferrerClient", "onInstallReferrerSetupFinished()", 0);
                    if (installReferrer == null) {
                        logger.log("TorleLiaSDK.GetInstallReferrerClient", "get referrerDetails failed！");
                        ReferrerHelper.reportFailure(setup.startTime);
                    } else {
                        logger.log("TorleLiaSDK.GetInstallReferrerClient", "get referrerDetails success！");
                        // Stores the saved flag first, then each detail field under its own key.
                        LocalPreferences.putBoolean("is_save_installreferrer", true);
                        LocalPreferences.putString("install_referrer", installReferrer.getInstallReferrer());
                        LocalPreferences.putLong("referrer_click_timestamp_seconds", installReferrer.getReferrerClickTimestampSeconds());
                        LocalPreferences.putLong("install_begin_timestamp_seconds", installReferrer.getInstallBeginTimestampSeconds());
                        LocalPreferences.putLong("referrer_click_timestamp_server_seconds", installReferrer.getReferrerClickTimestampServerSeconds());
                        LocalPreferences.putLong("install_begin_timestamp_server_seconds", installReferrer.getInstallBeginTimestampServerSeconds());
                        LocalPreferences.putString("install_version", installReferrer.getInstallVersion());
                        LocalPreferences.putBoolean("google_play_instant", installReferrer.getGooglePlayInstantParam());
                    }
                    return;
                } catch (RemoteException e) {
                    ReferrerHelper.reportFailure(setup.startTime);
                    return;
                } finally {
                    // Runs whether the fetch succeeds, yields null details or throws, so the
                    // client is closed however the fetch ends.
                    ReferrerHelper.closeClient((InstallReferrerClient) setup.client);
                }
            case 3:
                ChannelHandler channelHandler = (ChannelHandler) this.payload;
                // Nothing is sent while the plugin has no channel. With a channel, the method gets
                // the map {"result": arg}, and any exception from the call is swallowed.
                if (((TorleLiaPlugin) channelHandler.target).channel != null) {
                    try {
                        HashMap arguments = new HashMap();
                        arguments.put("result", Integer.valueOf(this.arg));
                        ((TorleLiaPlugin) channelHandler.target).channel.invokeMethod("se-on-attribute-fail-received-data", arguments, null);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case 4:
                // Same as kind 3, except that the payload is an AppConfigCallback whose target is
                // the plugin.
                AppConfigCallback listener = (AppConfigCallback) this.payload;
                if (((TorleLiaPlugin) listener.target).channel != null) {
                    try {
                        HashMap arguments = new HashMap();
                        arguments.put("result", Integer.valueOf(this.arg));
                        ((TorleLiaPlugin) listener.target).channel.invokeMethod("se-on-attribute-fail-received-data", arguments, null);
                        return;
                    } catch (Exception e) {
                        return;
                    }
                }
                return;
            case 5:
                ReaderStream readerStream = (ReaderStream) this.payload;
                try {
                    Tracer.start();
                    TraceImpl trace;
                    try {
                        trace = Tracer.impl;
                        trace.getClass();
                        InboundReader reader = readerStream.reader;
                        int count = this.arg;
                        reader.getClass();
                        // Requires a positive count. If this check throws, the outer catch passes
                        // the error to readerStream.fail.
                        Checks.checkArgument("numMessages must be > 0", count > 0);
                        if (!reader.isClosed()) {
                            // Counts accumulate across calls in a long, so several requests made
                            // before delivery all add up. A closed reader ignores the request.
                            reader.pendingDeliveries += (long) count;
                            reader.deliver();
                        }
                    } catch (Throwable error) {
                        // An error from the trace step is attached as suppressed to the body's
                        // error, which is rethrown, so the outer catch sees the first failure.
                        try {
                            Tracer.impl.getClass();
                        } catch (Throwable closeError) {
                            error.addSuppressed(closeError);
                        }
                        throw error;
                    }
                    trace.getClass();
                    return;
                } catch (Throwable failure) {
                    // Any Throwable, Errors included, ends the stream through fail instead of
                    // escaping run.
                    readerStream.fail(failure);
                    return;
                }
            default:
                StreamHolder holder = (StreamHolder) this.payload;
                // Reached for any kind above 5; arg is passed on as the number of messages
                // requested.
                holder.transportState.requestMessages(this.arg);
                return;
        }
    }
}
