package examples;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.HttpAuthHandler;
import android.webkit.WebView;
import app.dispatch.DispatchTask;
import callbacks.CallbackAdapter;
import callbacks.TaskRunnable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the ad SDKs' part: AppLovin calls its listeners and posts its Runnables, Vungle, InMobi and
 * ironSource post theirs to the main thread; each SDK stand-in prints the call it gets.
 * Run: mvn -q test -Dtest=AdCallbacksExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdCallbacksExample {
    @Test
    public void start() {
        // Fully set up, because the mediation task and the WebView below take it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Handler main = new Handler(Looper.getMainLooper());
        com.applovin.impl.sdk.ad.b_2 ad = new com.applovin.impl.sdk.ad.b_2();
        new CallbackAdapter(new com.applovin.impl.sdk.AppLovinAdServiceImpl(), new com.applovin.sdk.AppLovinAdLoadListener() { },
                new org.json.JSONObject(), new com.applovin.impl.s_2(), 0).a(ad);
        new CallbackAdapter(new com.applovin.impl.sdk.d_2(), (com.applovin.impl.sdk.d_2.a_2) loaded -> { },
                new com.applovin.impl.sdk.c_2.a_2(), new com.applovin.impl.s_2(), 0).a(ad, "zone-1");
        new CallbackAdapter(new com.applovin.impl.j_2(), new com.applovin.impl.sdk.j_2(), new com.applovin.impl.l_2(),
                new com.applovin.impl.m_2(), 0).a(new com.applovin.impl.d2(), new com.applovin.impl.j2_2());
        main.post(new TaskRunnable(new com.applovin.impl.mediation.MediationServiceImpl(), new com.applovin.impl.t2_2(),
                new com.applovin.impl.mediation.g_2(), activity, new com.applovin.impl.mediation.ads.a_2.a_3(), 4));
        main.post(new TaskRunnable(new com.vungle.ads.internal.load.MraidJsLoader.DownloadResultListener() { },
                new com.vungle.ads.internal.model.AdPayload(), new com.vungle.ads.internal.util.PathProvider(),
                new com.vungle.ads.internal.downloader.Downloader(), new com.vungle.ads.internal.executor.VungleThreadPoolExecutor(), 6));
        main.post(new TaskRunnable(new com.inmobi.media.Y1_2(), new com.inmobi.media.T1_2(), main, new com.inmobi.media.Z1_2(),
                new WebView(activity), 9));
        main.post(new DispatchTask(1, new com.ironsource.mediationsdk.ads.nativead.LevelPlayNativeAd(),
                new com.ironsource.mediationsdk.logger.IronSourceError(509, "no fill")));
        // Runs every posted task on the main looper in posting order; nothing posted prints
        // without it.
        ShadowLooper.idleMainLooper();
    }
}
