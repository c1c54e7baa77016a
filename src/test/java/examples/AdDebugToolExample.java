package examples;

import android.app.Activity;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.debug.R;
import com.anythink.debug.bean.LoadAdBean;
import com.anythink.debug.bean.MediatedInfo.AdFormat;
import com.anythink.debug.contract.sourcetest.AdOperateFactory;
import com.anythink.debug.contract.sourcetest.DebugAdProxy;
import com.anythink.debug.contract.sourcetest.IAdListener;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.nativead.api.ATNative;
import com.anythink.nativead.api.ATNativeAdView;
import com.anythink.nativead.api.ATNativeMaterial;
import com.anythink.nativead.api.NativeAd;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdExtraInfo;

import java.lang.reflect.Proxy;

import kotlin.Unit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the ad SDK debugger screen's part for the debug tool's operates: for each format a test request
 * (LoadAdBean with the screen's container and Activity) loads through DebugAdProxy, the ad SDK stand-in fills
 * it (the interstitial's first load fails), the screen shows it, the SDK makes its show, click and close
 * callbacks, and the screen destroys it. Prints each callback and message that reaches the screen's listener.
 * Run: mvn -q test -Dtest=AdDebugToolExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdDebugToolExample {
    /**
     * Set up so its content view can hold the container the ads render into.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final FrameLayout container = new FrameLayout(activity);
    /**
     * One proxy serves every format; each load() replaces its bean and its listener.
     */
    private final DebugAdProxy proxy = new DebugAdProxy(new AdOperateFactory());
    private final ATAdInfo info = new ATAdInfo();

    @Test
    public void start() {
        // What the ad SDK's init sets: the context the debug tool reads its messages from.
        SdkEnvironment.getInstance().setContext(RuntimeEnvironment.getApplication());
        activity.setContentView(container);

        load("banner", AdFormat.BANNER);
        ATBannerView.of("banner").fill();
        proxy.show(activity);
        ATBannerView.of("banner").listener().onBannerShow(info);
        ATBannerView.of("banner").listener().onBannerClicked(info);
        ATBannerView.of("banner").listener().onBannerClose(info);
        // Each format's ad is destroyed before the next format loads.
        proxy.destroy();

        load("interstitial", AdFormat.INTERSTITIAL);
        // The first interstitial load fails, so the show below reports not ready until loadAd is
        // called again and fills.
        ATInterstitial.of("interstitial").fail(new AdError("4001", "no fill"));
        proxy.show(activity);
        proxy.loadAd();
        ATInterstitial.of("interstitial").fill();
        // Showing on the application context is refused before the Activity show goes through.
        proxy.show(RuntimeEnvironment.getApplication());
        proxy.show(activity);
        ATInterstitial.of("interstitial").listener().onInterstitialAdShow(info);
        ATInterstitial.of("interstitial").listener().onInterstitialAdClose(info);
        proxy.destroy();

        load("native", AdFormat.NATIVE);
        NativeAd selfRender = new NativeAd(new ATNativeMaterial("Title", "Description", "Install"), false);
        ATNative.of("native").fill(selfRender);
        proxy.show(activity);
        selfRender.getNativeEventListener().onAdImpressed(new ATNativeAdView(activity), info);
        // The close button is found through the container, where the self-render layout was added.
        container.findViewById(R.id.anythink_debug_native_close).performClick();
        proxy.destroy();
        // Header for the express case, printed the way load() prints its own.
        System.out.println("NATIVE (native), express");
        // Reloads the same bean after destroy, this time filled with an express ad.
        proxy.loadAd();
        NativeAd express = new NativeAd(null, true);
        ATNative.of("native").fill(express);
        proxy.show(activity);
        express.getNativeEventListener().onAdClicked(new ATNativeAdView(activity), info);
        proxy.destroy();

        load("splash", AdFormat.SPLASH);
        ATSplashAd.of("splash").fill();
        proxy.show(activity);
        ATSplashAd.of("splash").listener().onAdShow(info);
        ATSplashAd.of("splash").listener().onAdDismiss(info, new ATSplashAdExtraInfo());
        proxy.destroy();

        load("reward", AdFormat.REWARDED_VIDEO);
        ATRewardVideoAd.of("reward").fill();
        proxy.show(activity);
        ATRewardVideoAd.of("reward").listener().onRewardedVideoAdPlayStart(info);
        ATRewardVideoAd.of("reward").listener().onRewardedVideoAdPlayEnd(info);
        ATRewardVideoAd.of("reward").listener().onReward(info);
        ATRewardVideoAd.of("reward").listener().onRewardedVideoAdClosed(info);
        proxy.destroy();
    }

    /** The screen's test request for one placement: its bean, its listener and the load. */
    private void load(String placementId, AdFormat format) {
        System.out.println(format + " (" + placementId + ")");
        // No local extra here. The showing flag prints whether the screen shows or closes the ad.
        proxy.setLoadAdBean(new LoadAdBean(activity, placementId, format, null, container, false, showing -> {
            System.out.println("  screen: " + (showing ? "shown" : "closed"));
            return Unit.INSTANCE;
        }));
        // One dynamic proxy answers every IAdListener method. Returning null works because each
        // listener method is void.
        proxy.bindListener((IAdListener) Proxy.newProxyInstance(IAdListener.class.getClassLoader(),
                new Class<?>[] {IAdListener.class}, (listener, method, args) -> {
                    // The ad info is the SDK's own object; a message or an error is printed with its callback.
                    System.out.println("  " + method.getName() + (args == null || args[0] instanceof ATAdInfo ? "" : ": " + args[0]));
                    return null;
                }));
        proxy.loadAd();
    }
}
