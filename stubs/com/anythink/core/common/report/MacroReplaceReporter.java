// Stand-in for the ad SDK's report of macro substitutions: records each report it is asked to send.
package com.anythink.core.common.report;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MacroReplaceReporter {
    public static final List<List<Object>> REPORTS = new ArrayList<>();

    public static void report(String placementId, String sceneId, String requestId, String unitId, String imToken, int format,
                              String originalUrl, String cSld, String cDownX, String cDownY, String cUpX, String cUpY,
                              String startTime, String endTime, String sld, String downX, String downY, String upX, String upY,
                              boolean hasProvider, boolean isIntensify) {
        REPORTS.add(Arrays.asList(placementId, sceneId, requestId, unitId, imToken, format, originalUrl, cSld, cDownX, cDownY,
                cUpX, cUpY, startTime, endTime, sld, downX, downY, upX, upY, hasProvider, isIntensify));
    }
}
