package com.anythink.expressad.splash.render;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import com.anythink.expressad.splash.listener.SplashRenderCallback;
import com.anythink.expressad.splash.model.SplashOffer;
import com.anythink.expressad.splash.view.ATSplashNativeView;
import com.anythink.expressad.splash.view.ATSplashView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SplashViewRendererTest {
    @Test
    public void rendersTheOfferInTheSplashViewAndLeavesTheHandlersExceptionToIt() {
        ATSplashView splashView = new ATSplashView(RuntimeEnvironment.getApplication());
        SplashOffer offer = new SplashOffer();
        List<Object> results = new ArrayList<>();
        SplashRenderCallback callback = new SplashRenderCallback() {
            public void onRenderSuccess(ATSplashNativeView view) {
                results.add(view);
                // A second success throws, so the test can see what renderView does with a
                // handler's exception.
                if (results.size() > 1) {
                    throw new IllegalStateException("shown twice");
                }
            }

            public void onRenderFail(String message) {
                results.add(message);
            }
        };
        SplashViewRenderer.renderView(splashView, offer, callback);
        // Read right after the call returns, so the first render reports before renderView
        // returns.
        ATSplashNativeView rendered = (ATSplashNativeView) results.get(0);
        assertSame(splashView, rendered.getSplashView());
        assertSame(offer, rendered.getSplashOffer());
        // The handler's own exception reaches its caller; no failure follows the success.
        assertThrows(IllegalStateException.class, () -> SplashViewRenderer.renderView(splashView, offer, callback));
        // Both entries are the rendered view; onRenderFail was never called.
        assertEquals(2, results.size());
    }
}
