package examples;

import Z6.AggregateCallbackHandler;
import Z6.DispatchRunnable;
import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import app.tasks.DispatchTask;
import bidding.BidTokenResult;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * Does the ad SDKs' part: AppLovin, ironSource, Vungle, InMobi and the AnyThink debugger post their
 * Runnables to the main thread, and AppLovin converts an ad through the handler's functions; each
 * SDK stand-in prints the call it gets.
 * Run: mvn -q test -Dtest=AdDispatchExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdDispatchExample {
    @Test
    public void start() throws Exception {
        Handler main = new Handler(Looper.getMainLooper());
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        // toString is overridden so every printed call shows "ad" rather than an object hash.
        com.applovin.sdk.AppLovinAd ad = new com.applovin.sdk.AppLovinAd() {
            @Override
            public String toString() {
                return "ad";
            }
        };
        main.post(new DispatchRunnable(11, new com.applovin.adview.AppLovinFullscreenActivity(), 250L));
        main.post(new DispatchRunnable(14, new com.applovin.impl.adview.a_2(), ad));
        main.post(new DispatchRunnable(15, new com.applovin.impl.sdk.nativeAd.b_2(), new com.applovin.impl.sdk.nativeAd.AppLovinNativeAdImpl()));
        main.post(new DispatchRunnable(17, new com.applovin.mediation.adapters.AppLovinAdapterAdViewListener(), ad));
        main.post(new DispatchTask(new com.applovin.mediation.nativeAds.adPlacer.MaxAdPlacer(), 2, 2, Arrays.asList("row 1", "row 2")));
        CountDownLatch latch = new CountDownLatch(1);
        // The await below has no timeout, so the example blocks until this task's latch is counted
        // down.
        main.post(new DispatchRunnable(22, (Runnable) () -> System.out.println("ironSource task runs"), latch));
        main.post(new DispatchRunnable(23, new com.ironsource.sdk.controller.v_2(), "loadAd"));
        main.post(new DispatchRunnable(26, new com.vungle.ads.internal.VungleInitializer(), new com.vungle.ads.VungleError("no network")));
        main.post(new DispatchRunnable(27, new com.vungle.ads.BidTokenCallback() { }, new BidTokenResult("token-1")));
        main.post(new DispatchRunnable(29, new com.vungle.ads.internal.network.TpatSender(), "https://tpat.example/impression"));
        main.post(new DispatchTask(new com.inmobi.media.w1_2(), new com.inmobi.media.Ba(activity), 3));
        main.post(new DispatchRunnable(10, (callbacks.ListCallback) items -> System.out.println("debugger list: " + items),
                new ArrayList<>(Arrays.asList("AdMob", "Pangle"))));
        // Idled before the await: the test runs on the main looper's thread, so awaiting first
        // would wait on a task that can only run here.
        ShadowLooper.idleMainLooper();
        latch.await();
        // Printed after the looper has run, so it shows the last call InMobi got.
        System.out.println("InMobi " + com.inmobi.media.Calls.last());

        // These two conversions run directly on the test thread, without the looper.
        com.applovin.impl.v4_2 values = new com.applovin.impl.v4_2();
        values.values.put("q2_2.y", "title of the ad");
        System.out.println("converted: " + new AggregateCallbackHandler(5).apply(values));
        System.out.println("converted: " + new AggregateCallbackHandler(0).a(30L));
    }
}
