package examples;

import android.content.Context;

import com.anythink.basead.image.ImageLoadRequest;
import com.anythink.basead.params.TouchInfo;
import com.anythink.basead.params.TrackingParams;
import com.anythink.basead.resource.ResourceFileManager;
import com.anythink.basead.tracking.TrackingHelper;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.entity.OfferTrackingUrls;
import com.anythink.core.common.sdk.SdkEnvironment;
import com.anythink.core.common.thread.pool.ThreadPoolManager;
import com.anythink.core.common.thread.pool.Worker;
import com.anythink.expressad.splash.listener.SplashRenderCallback;
import com.anythink.expressad.splash.model.SplashOffer;
import com.anythink.expressad.splash.render.SplashViewRenderer;
import com.anythink.expressad.splash.view.ATSplashNativeView;
import com.anythink.expressad.splash.view.ATSplashView;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Does the ad SDK's part for its pieces in this project: it sends a click's tracking, renders a splash
 * view and downloads an image (one saved, one missing), and prints what comes out.
 * Run: mvn -q test -Dtest=AdSdkExample
 */
@RunWith(RobolectricTestRunner.class)
public class AdSdkExample {
    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The SDK singleton gets the application context before any SDK call below is made.
        SdkEnvironment.getInstance().setContext(context);

        OfferTrackingUrls urls = new OfferTrackingUrls();
        urls.setUrls(9, "https://track.example/click?x=__DOWN_X__&y=__DOWN_Y__&r={RELATIVE_COORD}&ts=__TS__");
        urls.setPayload(9, "{\"event\":\"click\"}");
        TrackingParams params = new TrackingParams();
        params.width = 720;
        params.height = 1280;
        params.touchInfo = new TouchInfo();
        // The touch point is the centre of the 720x1280 frame: 720 / 2 = 360 and 1280 / 2 = 640.
        params.touchInfo.downX = 360;
        params.touchInfo.downY = 640;
        params.touchInfo.relativeDownX = 360;
        params.touchInfo.relativeDownY = 640;
        params.touchInfo.startTime = System.currentTimeMillis();
        TrackingHelper.dispatchEvents(9, new AdOffer("token", 4, "unit", urls, new OfferSetting(true)), params);

        SplashViewRenderer.renderView(new ATSplashView(context), new SplashOffer(), new SplashRenderCallback() {
            public void onRenderSuccess(ATSplashNativeView view) {
                System.out.println("splash rendered: " + view);
            }

            public void onRenderFail(String message) {
                System.out.println("splash failed: " + message);
            }
        });

        File image = File.createTempFile("ad-image", ".png");
        // The file holds only these four bytes, so the source is 4 bytes long.
        Files.write(image.toPath(), new byte[] {(byte) 0x89, 'P', 'N', 'G'});
        String url = image.toURI().toString();
        new ImageLoadRequest(url).start();
        // This is the same URL plus a suffix that names no file, so this request takes the
        // missing-image path.
        new ImageLoadRequest(url + ".missing").start();
        CountDownLatch done = new CountDownLatch(1);
        // await returns only once this worker has run, and the saved-file lookup comes after that.
        ThreadPoolManager.getInstance().run(new Worker() {
            public void run() {
                done.countDown();
            }
        }, 5);
        done.await();
        // The lookup uses the same URL as the first request, the one that has a file behind it.
        File saved = ResourceFileManager.getFile(url, 3);
        System.out.println("image saved: " + saved + " (" + saved.length() + " bytes)");
    }
}
