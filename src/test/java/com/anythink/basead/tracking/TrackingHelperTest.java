package com.anythink.basead.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.anythink.basead.event.PayloadEvent;
import com.anythink.basead.event.TrackingEvent;
import com.anythink.basead.params.ClickParams;
import com.anythink.basead.params.TouchInfo;
import com.anythink.basead.params.TrackingParams;
import com.anythink.basead.tracking.macro.MacroValueProviderRegistry;
import com.anythink.core.common.entity.AdOffer;
import com.anythink.core.common.entity.NativeOffer;
import com.anythink.core.common.entity.OfferSetting;
import com.anythink.core.common.entity.OfferTrackingUrls;
import com.anythink.core.common.sdk.SdkEnvironment;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrackingHelperTest {
    private final OfferTrackingUrls urls = new OfferTrackingUrls();
    private final TrackingParams params = new TrackingParams();

    @Before
    public void setUp() {
        SdkEnvironment.getInstance().setContext(RuntimeEnvironment.getApplication());
        // Both SENT lists are static and outlive a test, so each test starts with them empty.
        TrackingEvent.SENT.clear();
        PayloadEvent.SENT.clear();
    }

    private List<String> sentUrls() {
        return TrackingEvent.SENT.stream().map(e -> e.url).collect(Collectors.toList());
    }

    @Test
    public void dispatchSendsEachResolvedUrlThenThePayload() {
        // A plain macro takes its value (width 320). A braced macro with no value loses its braces
        // and keeps its name.
        urls.setUrls(8, "https://t/a?w=__WIDTH__", "https://t/b?r={__REQ_WIDTH__}");
        urls.setPayload(8, "{\"e\":8}");
        urls.setTrackingExtra("{\"x\":1}");
        params.width = 320;
        params.payloadOption = "opt";
        TrackingHelper.dispatchEvents(8, new AdOffer("tok", 1, "u1", urls, new OfferSetting(true)), params);
        assertEquals(List.of("https://t/a?w=320", "https://t/b?r=__REQ_WIDTH__"), sentUrls());
        // The second event carries the as flag and the tracking extra, parsed from {"x":1} into
        // the map x -> 1.
        assertTrue(TrackingEvent.SENT.get(1).as);
        assertEquals(Map.of("x", 1), TrackingEvent.SENT.get(1).extra);
        assertEquals("{\"e\":8}", PayloadEvent.SENT.get(0).payload);
        assertEquals("opt", PayloadEvent.SENT.get(0).payloadOption);
    }

    @Test
    public void touchMacrosTakeTheGestureAndRatiosNeedASize() {
        TouchInfo touch = new TouchInfo();
        touch.downX = 10;
        touch.upY = 21;
        touch.relativeDownX = 500;
        touch.relativeUpY = 1000;
        touch.sldType = 1;
        touch.startTime = 1700000000123L;
        params.touchInfo = touch;
        params.width = 1000;
        params.height = 2000;
        String url = "d=__DOWN_X__,__UP_Y__&sld=__SLD__&ts=__TS__&r={RELATIVE_COORD}";
        // The timestamp drops its milliseconds: 1700000000123 becomes 1700000000. Relative
        // coordinates scale by the view size: 1000 on a height of 2000 gives up_y 500, and 500 on
        // a width of 1000 stays 500. Unset fields are 0, and the JSON is URL-encoded.
        assertEquals("d=10,21&sld=1&ts=1700000000&r=%7B%22down_x%22%3A500%2C%22down_y%22%3A0%2C%22up_x%22%3A0%2C%22up_y%22%3A500%7D",
                TrackingHelper.resolveMacros(url, params, 0L, null, false));
        params.width = 0;
        // With a zero width the ratios cannot be worked out, so the macro becomes an encoded empty
        // object.
        assertTrue(TrackingHelper.resolveMacros(url, params, 0L, null, false).endsWith("&r=%7B%7D"));
    }

    @Test
    public void dollarInAValueKeepsTheLaterUrls() {
        urls.setUrls(1, "a?c={__CLICK_ID__}&x=__DOWN_X__", "b?c={__CLICK_ID__}");
        params.clickParams = new ClickParams();
        params.clickParams.clickId = "x$1";
        params.touchInfo = new TouchInfo();
        // The provider for source "src" answers only __DOWN_X__ and returns the default for every
        // other macro.
        MacroValueProviderRegistry.getInstance().register("src", (macro, def) -> "__DOWN_X__".equals(macro) ? "$9" : def);
        TrackingHelper.dispatchEvents(1, new NativeOffer("tok", 1, "u1", urls, new OfferSetting(false), "src"), params);
        // "x$1" and "$9" must go in literally. A regex replacement would read them as group
        // references, and the second URL must still be sent.
        assertEquals(List.of("a?c=x$1&x=$9", "b?c=x$1"), sentUrls());
    }
}
