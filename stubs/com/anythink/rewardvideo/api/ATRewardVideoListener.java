// Stand-in for the ad SDK's reward video listener (the callbacks a reward video ad makes).
package com.anythink.rewardvideo.api;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;

public interface ATRewardVideoListener {
    void onRewardVideoAdLoaded();

    void onRewardVideoAdLoadFail(AdError error);

    void onRewardVideoAdShow(ATAdInfo adInfo);

    void onRewardVideoAdClicked(ATAdInfo adInfo);

    void onRewardVideoAdClose(ATAdInfo adInfo);

    void onRewardVideoAdVideoStart(ATAdInfo adInfo);

    void onRewardVideoAdVideoEnd(ATAdInfo adInfo);

    void onRewardVideoAdVideoError(AdError error);

    void onReward(ATAdInfo adInfo);
}
