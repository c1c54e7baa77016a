package com.anythink.debug.contract.sourcetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATNetworkConfirmInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.debug.R;
import com.anythink.debug.bean.LoadAdBean;
import com.anythink.debug.bean.MediatedInfo.AdFormat;
import com.anythink.debug.util.DebugCommonUtilKt;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DebugAdTest {
    /**
     * Sent as a message whenever show is called before a load has filled.
     */
    private static final String NOT_READY = "message The ad is not ready yet.";
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> events = new ArrayList<>();
    private final IAdListener listener = new IAdListener() {
        public void onDeeplinkCallback(ATAdInfo adInfo, boolean isDeeplinkSuccess) { events.add("onDeeplinkCallback"); }
        public void onDownloadConfirm(ATAdInfo adInfo, ATNetworkConfirmInfo confirmInfo) { events.add("onDownloadConfirm"); }
        public void onAdLoaded() { events.add("onAdLoaded"); }
        public void onAdLoadFailed(AdError error) { events.add("onAdLoadFailed " + error); }
        public void onMessage(String message) { events.add("message " + message); }
        public void onAdShow(ATAdInfo adInfo) { events.add("onAdShow"); }
        public void onAdClicked(ATAdInfo adInfo) { events.add("onAdClicked"); }
        public void onAdClosed(ATAdInfo adInfo) { events.add("onAdClosed"); }
        public void onVideoStart() { events.add("onVideoStart"); }
        public void onVideoEnd() { events.add("onVideoEnd"); }
        public void onVideoProgress() { events.add("onVideoProgress"); }
        public void onVideoError(AdError error) { events.add("onVideoError"); }
    };

    @Before
    public void setUp() {
        SdkEnvironment.getInstance().setContext(app);
    }

    private LoadAdBean bean(String placementId, AdFormat format, ViewGroup container) {
        // Every bean carries the local extra k=v and records the screen's show or close callback.
        return new LoadAdBean(app, placementId, format, Map.of("k", "v"), container, false, showing -> {
            events.add(showing ? "bean show" : "bean close");
            return Unit.INSTANCE;
        });
    }

    @Test
    public void proxyRoutesToOneOperatePerPlacement() {
        AdOperateFactory factory = new AdOperateFactory();
        DebugAdProxy proxy = new DebugAdProxy(factory);
        assertFalse(proxy.isReady());
        LoadAdBean banner = bean("p1", AdFormat.BANNER, null);
        proxy.setLoadAdBean(banner);
        proxy.bindListener(listener);
        proxy.loadAd();
        // The placement's banner fills the load, and only then is the proxy ready and onAdLoaded
        // relayed.
        ATBannerView.of("p1").fill();
        assertTrue(proxy.isReady());
        assertEquals(List.of("onAdLoaded"), events);

        IAdOperate operate = factory.obtainOperate(banner);
        // Operates are keyed by placement id only: a native bean on p1 gets back the banner's
        // operate.
        assertSame(operate, factory.obtainOperate(bean("p1", AdFormat.NATIVE, null)));
        // After removal, the same placement gets a new operate.
        factory.removeOperate(banner);
        assertNotSame(operate, factory.obtainOperate(banner));
        assertTrue(factory.obtainOperate(bean("p2", AdFormat.SPLASH, null)) instanceof DebugSplashAd);
        assertTrue(factory.obtainOperate(bean("p3", AdFormat.INTERSTITIAL, null)) instanceof DebugInterstitialAd);
        assertTrue(factory.obtainOperate(bean("p4", AdFormat.NATIVE, null)) instanceof DebugNativeAd);
        assertTrue(factory.obtainOperate(bean("p5", AdFormat.REWARDED_VIDEO, null)) instanceof DebugRewardVideoAd);
    }

    @Test
    public void bannerShowsInContainerAndRelaysEvents() {
        FrameLayout container = new FrameLayout(app);
        DebugBannerAd ad = new DebugBannerAd(bean("b1", AdFormat.BANNER, container));
        ad.bindListener(listener);
        // Before a load this only reports NOT_READY and adds nothing to the container.
        ad.show(app);
        ad.loadAd();
        ATBannerView banner = ATBannerView.of("b1");
        // The bean's local extra reaches the banner view.
        assertEquals(Map.of("k", "v"), banner.getLocalExtra());
        banner.fill();
        ad.show(app);
        assertSame(banner, container.getChildAt(0));
        // The banner is laid out at a height of 300 dp in pixels.
        assertEquals(DebugCommonUtilKt.dpToPx(300), banner.getLayoutParams().height);
        // An auto-refresh failure is relayed as a message with its code and description, not as a
        // load failure.
        banner.listener().onBannerAutoRefreshFail(new AdError("1", "timeout"));
        // Closing tells the bean first and the listener second.
        banner.listener().onBannerClose(null);
        assertEquals(List.of(NOT_READY, "onAdLoaded", "bean show", "message onBannerAutoRefreshFail: code[1], desc[timeout]",
                "bean close", "onAdClosed"), events);
    }

    @Test
    public void interstitialShowsOnlyOnAReadyActivity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DebugInterstitialAd ad = new DebugInterstitialAd(bean("i1", AdFormat.INTERSTITIAL, null));
        ad.bindListener(listener);
        // The application context is rejected with its own message, not NOT_READY, so the Activity
        // check comes first.
        ad.show(app);
        ad.show(activity);
        ad.loadAd();
        ATInterstitial.of("i1").fill();
        // The interstitial shows on the Activity and records no bean show.
        ad.show(activity);
        assertSame(activity, ATInterstitial.of("i1").getShownOn());
        assertEquals(List.of("message The context is not an Activity.", NOT_READY, "onAdLoaded"), events);
    }

    @Test
    public void nativeRendersSelfRenderAndExpressAndClosesOnDislike() {
        FrameLayout container = new FrameLayout(app);
        DebugNativeAd ad = new DebugNativeAd(bean("n1", AdFormat.NATIVE, container));
        ad.bindListener(listener);
        ad.show(app);
        ad.loadAd();
        NativeAd first = new NativeAd(new ATNativeMaterial("Title", "Desc", "Install"), false);
        ATNative.of("n1").fill(first);
        ad.show(app);
        // The container holds a wrapper view whose first child is the self-render layout.
        ViewGroup nativeView = (ViewGroup) container.getChildAt(0);
        View selfRender = nativeView.getChildAt(0);
        assertEquals("Title", ((TextView) selfRender.findViewById(R.id.anythink_debug_native_title)).getText().toString());
        // The close button sends a message and closes the bean, but sends no onAdClosed.
        selfRender.findViewById(R.id.anythink_debug_native_close).performClick();
        assertEquals(List.of(NOT_READY, "onAdLoaded", "bean show", "message onAdCloseButtonClick", "bean close"), events);

        // After destroy, the next show builds a new view and leaves the destroyed ad alone.
        ad.destroy();
        // The refill is express: no material and the express flag set.
        ATNative.of("n1").fill(new NativeAd(null, true));
        ad.show(app);
        assertNotSame(nativeView, container.getChildAt(0));
        // The first ad was destroyed once and was not destroyed again by the later show.
        assertEquals(1, first.getDestroyCount());
        assertTrue(((ViewGroup) container.getChildAt(0)).getChildAt(0) instanceof ATNativeAdView);
    }

    @Test
    public void splashAndRewardVideoShowAndRelayEvents() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(app);
        DebugSplashAd splash = new DebugSplashAd(bean("s1", AdFormat.SPLASH, container));
        splash.bindListener(listener);
        splash.loadAd();
        ATSplashAd.of("s1").fill();
        splash.show(activity);
        // The splash shows in the bean's container, not in the Activity.
        assertSame(container, ATSplashAd.of("s1").getShownIn());
        // Dismissing closes the bean and then reports onAdClosed.
        ATSplashAd.of("s1").listener().onAdDismiss(null, null);

        DebugRewardVideoAd reward = new DebugRewardVideoAd(bean("r1", AdFormat.REWARDED_VIDEO, null));
        reward.bindListener(listener);
        reward.loadAd();
        ATRewardVideoAd.of("r1").fill();
        reward.show(activity);
        assertSame(activity, ATRewardVideoAd.of("r1").getShownOn());
        // The reward is relayed as a message. The reward show itself records no bean show.
        ATRewardVideoAd.of("r1").listener().onReward(null);
        assertEquals(List.of("onAdLoaded", "bean show", "bean close", "onAdClosed", "onAdLoaded", "message onReward"), events);
    }
}
