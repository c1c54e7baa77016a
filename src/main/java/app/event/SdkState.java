package app.event;

import common.TaskExecutor;

import android.app.Application;
import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import app.config.ConfigParamsHolder;

import app.event.json.LocalPreferences;

import app.handlers.TcpResponse;

import app.presets.NetworkClient;

import com.facebook.appevents.g_2;

import db.EventDbHelper;

import build.BuildInfo;

import model.AdInfo;
import model.AppConfig;
import model.SessionStats;

import domain.DomainConfig;

import properties.UserProperties;

import queue.TaskQueue;

import naming.WorkerPool;

import remote.Channel;

import logging.Logger;

import device.DeviceInfo;

import io.flutter.plugin.common.MethodChannel;


import record.RecordSendCallback;

import torlelia.net.ApiClients;

import task.InitTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Timer;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds key SDK components and runtime state such as context, task queue, session data,
 * configuration options, device information, network client, and lifecycle callbacks.
 */
public final class SdkState {

    public Context context;                      // Application context
    public String appId;                         // Application identifier
    public TcpResponse initCallback;            // Holder of the initialization callback
    public SdkInfo sdkInfo;
    public SdkConfig options;                      // SDK configuration options
    public String cacheDir;                      // Directory for cached files
    public String sessionId;                     // Unique session ID
    public Channel channel;
    public Timer timer;                          // General-purpose timer
    public FlushTask flushTask;                 // Periodic flush task
    public Logger logger;               // Internal logger instance
    /**
     * Read only when a logger is created. Changing it afterwards does not affect an existing
     * logger.
     */
    public boolean debugEnabled;                // Logging flag taken from the options
    public DeviceInfo deviceInfo;
    public NetworkClient networkClient;
    public LifecycleState lifecycleState;
    public LocalPreferences prefs;             // Preferences utility
    public RecordSendCallback delayDeepLinkCallback;
    /**
     * Guarded by this object's monitor in ActivityCallbacks; it counts started activities and is
     * not lowered below 0 there.
     */
    public int activeCount;
    public TaskQueue taskQueue;
    public ConfigParamsHolder deepLinkCallback;
    public SessionStats sessionStats;
    /**
     * Volatile, so a replacement made by init is visible to other threads reading this field.
     */
    public volatile AdInfo adInfo;
    public WorkerPool threadPool;
    public AppConfig serverConfig;
    public UserProperties userProperties;
    /**
     * Final, so getUserInfo always returns the same instance, even across init calls.
     */
    public final user.UserInfo userInfo = new user.UserInfo();
    public TaskExecutor executor;              // Executor for generic SDK tasks
    public ActivityCallbacks activityCallbacks; // App lifecycle callbacks
    public long initDuration;                   // Time taken to initialize the SDK
    public DomainConfig domainConfig;   // Custom domain configuration
    public boolean verbose;
    public boolean loggingEnabled;

    public final boolean isCustomDomainEnabled() {
        // init stores domainConfig only for an enabled config with a receiverDomain, so this is
        // false until such an init.
        return domainConfig != null && domainConfig.enabled;
    }

    /**
     * init replaces this with a new AdInfo, which discards any flags set on an earlier instance.
     */
    public final AdInfo getAdInfo() {
        if (adInfo == null) {
            // Created on first use when init has not set one yet.
            adInfo = new AdInfo();
        }
        return adInfo;
    }

    /**
     * The logger is built with debugEnabled as it stands at the first call. init later replaces it
     * unconditionally.
     */
    public final Logger getLogger() {
        if (logger == null) {
            logger = new Logger(debugEnabled);
        }
        return logger;
    }

    public final UserProperties getUserProperties(Context context) {
        // Returns null when no properties exist yet and the context check fails.
        if (userProperties == null && g_2.I(context)) {
            UserProperties userProps = new UserProperties(24);
            userProps.lock = new Object();
            // Initialized first, because the stored value is read from LocalPreferences just
            // below.
            LocalPreferences.init(context);
            String stored = LocalPreferences.getString("se_user_property");
            if (g_2.H(stored)) {
                try {
                    userProps.values = new JSONObject(stored);
                } catch (JSONException e) {
                    // Drop the unreadable stored properties, including any split parts
                    if (LocalPreferences.preferences.contains("se_user_property_length")) {
                        // A missing or negative length removes no parts.
                        int length = LocalPreferences.preferences.getInt("se_user_property_length", -1);
                        if (length >= 0) {
                            LocalPreferences.preferences.edit().remove("se_user_property_length").apply();
                            for (int index = 0; index < length; index++) {
                                // With length 3 this removes se_user_property[0], [1] and [2],
                                // each in its own edit and apply.
                                LocalPreferences.preferences.edit().remove("se_user_property[" + index + "]").apply();
                            }
                        }
                    }
                    // The main key is removed whether or not split parts existed.
                    LocalPreferences.preferences.edit().remove("se_user_property").apply();
                    // After a parse failure the properties start empty, and the unreadable stored
                    // value is gone.
                    userProps.values = new JSONObject();
                }
            } else {
                userProps.values = new JSONObject();
            }
            userProperties = userProps;
        }
        return userProperties;
    }

    public final user.UserInfo getUserInfo() {
        return userInfo;
    }

    public final AppConfig getServerConfig() {
        if (serverConfig == null) {
            serverConfig = new AppConfig();
        }
        return serverConfig;
    }

    public final SessionStats getSessionStats() {
        if (sessionStats == null) {
            sessionStats = new SessionStats();
        }
        return sessionStats;
    }

    /**
     * The first-day window: the calendar day of the first launch in the device's time zone, stored
     * then and kept across launches; is_frist_day says whether this launch still lies in it.
     */
    static void initFirstDay(SessionStats stats) {
        // 0 means no window was stored, so only the first run ever writes one.
        if (LocalPreferences.preferences.getLong("first_day_start", 0L) == 0L) {
            Calendar day = Calendar.getInstance();
            // Today at 00:00:00.000 local time. A launch at 14:30 gives a window ending at
            // 23:59:59.999 the same day.
            day.set(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            day.set(Calendar.MILLISECOND, 0);
            LocalPreferences.putLong("first_day_start", day.getTimeInMillis());
            // This adds a calendar day, not 86,400,000 ms, so a day with a daylight-saving shift
            // is 23 or 25 hours long.
            day.add(Calendar.DAY_OF_MONTH, 1);
            LocalPreferences.putLong("first_day_end", day.getTimeInMillis() - 1);
        }
        stats.firstDayStart = LocalPreferences.preferences.getLong("first_day_start", 0L);
        stats.firstDayEnd = LocalPreferences.preferences.getLong("first_day_end", 0L);
        // Rechecked on every call against the wall clock, so changing the device time can flip
        // this flag.
        LocalPreferences.putBoolean("is_frist_day", System.currentTimeMillis() <= stats.firstDayEnd);
    }

    /**
     * Returns the TaskQueue instance, creating it on first use.
     */
    public final TaskQueue getTaskQueue() {
        if (taskQueue == null) {
            taskQueue = new TaskQueue(13, false);
        }
        return taskQueue;
    }

    /**
     * Initializes the SDK. Failures are reported through the callback with an error code.
     *
     * @param context the caller's context
     * @param appId the application identifier
     * @param options the SDK configuration options
     * @param initCallback holder of the initialization callback
     */
    public final void init(Context context, String appId, SdkConfig options, TcpResponse initCallback) {
        // Record start time to calculate initialization duration
        long startTime = SystemClock.elapsedRealtime();
        long endTime;
        // The callback is stored before validation, so every early return below can still report
        // its error code.
        if (g_2.I(initCallback)) {
            // The error reports below use the initCallback parameter, not this field.
            this.initCallback = initCallback;
        }

        // Each failure sets TorleLiaHolder.instance.enabled to false and reports a code: 103 for
        // a null context, 101 when preInit has not run, 102 for an empty appId, and 110 for an
        // enabled custom domain with an empty receiverDomain.
        if (context == null) {
            String msg = "context can not be null";
            Log.e("TorleLiaSDK.Global", msg);
            TorleLiaHolder.instance.enabled = false;
            // The error code goes back as a successful Flutter result carrying the number, not as
            // a MethodChannel error.
            if (g_2.I(initCallback)) {
                ((MethodChannel.Result) initCallback.value).success(103);
            }
            return;
        }

        // LocalPreferences must be initialized before the is_pre_init flag is read from
        // LocalPreferences.preferences.
        if (this.prefs == null) {
            // A later init keeps the earlier prefs, so only the first call initializes them here.
            this.prefs = LocalPreferences.init(context);
        }

        // Check if pre-initialization has been completed
        if (!LocalPreferences.preferences.getBoolean("is_pre_init", false)) {
            String msg = "please preInit first !";
            Log.e("TorleLiaSDK.Global", msg);
            TorleLiaHolder.instance.enabled = false;
            if (g_2.I(initCallback)) {
                ((MethodChannel.Result) initCallback.value).success(101);
            }
            return;
        }

        // Validate required parameters
        if (TextUtils.isEmpty(appId)) {
            String msg = "advertiserID appID userId or token can not be empty";
            Log.e("TorleLiaSDK.Global", msg);
            TorleLiaHolder.instance.enabled = false;
            if (g_2.I(initCallback)) {
                ((MethodChannel.Result) initCallback.value).success(102);
            }
            return;
        } else {
            this.appId = appId;
        }

        // options must not be null, because its fields are read directly below.
        this.options = options;

        // Logging configuration
        this.debugEnabled = options.logEnabled;
        // Replaces any logger created earlier with the previous debugEnabled value.
        this.logger = new Logger(debugEnabled);

        // Validate the custom domain configuration, if any
        DomainConfig customDomain = options.customDomain;
        boolean domainValid;
        if (customDomain != null) {
            // A disabled customDomain passes validation but is not stored, so it does not affect
            // isCustomDomainEnabled.
            if (!customDomain.enabled) {
                if (SdkStateHolder.sdk.getLogger().enabled) {
                    Log.w("TorleLiaSDK.Global",
                            "TorleLiaSDK Version:1.2.9.3,customDomain getEnable is false");
                }
                // A disabled config is not an error; init goes on without a custom domain.
                domainValid = true;
            } else if (TextUtils.isEmpty(customDomain.receiverDomain)) {
                SdkStateHolder.sdk.getLogger()
                        .error("TorleLiaSDK.Global", "TorleLiaSDK Version:1.2.9.3,receiverDomain not found !");
                domainValid = false;
            } else {
                // Stored only here, after the receiverDomain check has passed.
                this.domainConfig = customDomain;
                SdkState sdk = SdkStateHolder.sdk;
                // With a custom domain, ruleSwitch is always forced to 0.
                sdk.getServerConfig().ruleSwitch = 0;
                // tcpSwitch becomes 0 when all three TCP domains are empty. Otherwise a missing
                // receiver disables TcpUploader, and also the default client's TCP in debug mode,
                // while a missing gateway always disables the default client's TCP.
                if (TextUtils.isEmpty(customDomain.tcpReceiverHost)
                        && TextUtils.isEmpty(customDomain.tcpRuleHost)
                        && TextUtils.isEmpty(customDomain.tcpGatewayHost)) {
                    sdk.getServerConfig().tcpEnabled = 0;
                } else {
                    if (TextUtils.isEmpty(customDomain.tcpReceiverHost)) {
                        TcpUploader.instance.enabled = false;
                        if (sdk.options.debugMode) {
                            ApiClients.defaultClient.enabled = false;
                        }
                    }
                    if (TextUtils.isEmpty(customDomain.tcpGatewayHost)) {
                        ApiClients.defaultClient.enabled = false;
                    }
                    TextUtils.isEmpty(customDomain.tcpRuleHost);
                }
                // Missing hosts print as "null" in this summary.
                String domains = "\nreceiverDomain: " + customDomain.receiverDomain
                        + "\nruleDomain: " + customDomain.ruleDomain
                        + "\ntcpReceiverHost: " + customDomain.tcpReceiverHost
                        + "\ntcpRuleHost: " + customDomain.tcpRuleHost
                        + "\ntcpGatewayHost: " + customDomain.tcpGatewayHost;
                sdk.getLogger().info("TorleLiaSDK.Global", "TorleLiaSDK Version:1.2.9.3,CustomDomain: " + domains);
                domainValid = true;
            }
        } else {
            domainValid = true;
        }
        // A failure here leaves appId, options, debugEnabled and the new logger in place.
        if (!domainValid) {
            String msg = "Customdoamin with receiverDomain not found";
            Log.e("TorleLiaSDK.Global", msg);
            TorleLiaHolder.instance.enabled = false;
            if (g_2.I(initCallback)) {
                ((MethodChannel.Result) initCallback.value).success(110);
            }
            return;
        }

        // Initialize HTTP client
        this.channel = options.channel;
        networkClient = new NetworkClient(1);

        // The session ID below is regenerated on every init, 32 characters long: the 36-character
        // UUID string minus its 4 dashes.
        this.context = context;

        // Generate unique session ID
        this.sessionId = UUID.randomUUID().toString().replace("-", "");

        // Use application context to avoid memory leaks
        if (context instanceof Application) {
            this.context = context;
        } else {
            // An Application context is kept as is. Any other context is replaced by its
            // application context.
            this.context = context.getApplicationContext();
        }

        // Set cache directory if available
        File filesDir = context.getFilesDir();
        // cacheDir becomes "<filesDir>/solar_engine_cache" and stays unchanged when filesDir is
        // missing.
        if (g_2.I(filesDir) && filesDir.exists()) {
            cacheDir = context.getFilesDir().getAbsolutePath() + "/solar_engine_cache";
        }

        int buildCode = BuildInfo.code;

        // Copy the extra parameters from the options
        ConcurrentHashMap<String, Object> gMap = new ConcurrentHashMap<>();
        HashMap map = this.options.extraParams;
        if (g_2.I(map)) {
            gMap.putAll(map);
        }

        // Initialize executor for background tasks
        executor = new TaskExecutor(19);
        deviceInfo = options.deviceInfo;
        // adInfo is replaced with a fresh instance on every init.
        adInfo = new AdInfo();

        // Initialize essential components
        getTaskQueue();
        // These getters are called for their side effect of creating the objects. A repeated init
        // keeps the instances that already exist.
        getSessionStats();
        // Needs the SessionStats created just above; it reads the stored first-day window and may
        // write it.
        initFirstDay(sessionStats);
        // Created once and kept across init calls, so the foreground state survives a repeated
        // init; it exists before the callbacks below are registered.
        if (lifecycleState == null) {
            lifecycleState = new LifecycleState();
        }
        getServerConfig();

        threadPool = new WorkerPool(17);
        WeakReference<Context> contextWeakReference = new WeakReference<>(context);

        // Register activity lifecycle callbacks on the application
        Application application = (Application) context.getApplicationContext();
        // A new callbacks object is registered on each init call, so calling init twice registers
        // two of them.
        if (g_2.I(application)) {
            activityCallbacks = new ActivityCallbacks();
            application.registerActivityLifecycleCallbacks(activityCallbacks);
        }

        // Initialize event cache database
        TcpResponse dbHolder = g_2.u;
        synchronized (dbHolder) {
            // Assigned while holding the holder's monitor, so code that synchronizes on the same
            // holder sees the new helper.
            dbHolder.value = new EventDbHelper(context, "se_track_event", null, 3);
        }
        // Set to true only after every step above has succeeded.
        TorleLiaHolder.instance.enabled = true;

        // Calculate total initialization duration
        endTime = SystemClock.elapsedRealtime();
        // The duration excludes InitTask, which starts on a separate executor below.
        this.initDuration = endTime - startTime;

        ExecutorService initExecutor = Executors.newSingleThreadExecutor();
        // Any exception from InitTask stays in the Future that submit returns, which is not kept,
        // so it reaches neither this thread nor an uncaught-exception handler.
        initExecutor.submit(new InitTask(1));
        // Its worker thread ends once InitTask has run.
        initExecutor.shutdown();
    }
}
