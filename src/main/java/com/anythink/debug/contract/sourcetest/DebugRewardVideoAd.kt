package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.getResString
import com.anythink.rewardvideo.api.ATRewardVideoAd
import com.anythink.rewardvideo.api.ATRewardVideoListener

/**
 * 激励视频广告的展示和事件回调的处理
 */
class DebugRewardVideoAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built on first use, so the context and placement id are read from loadAdBean then, not at
     * construction.
     */
    private val rewardVideoAd: ATRewardVideoAd by lazy {
        ATRewardVideoAd(loadAdBean.context, loadAdBean.placementId).apply {
            // Every event goes to whatever getAdListener() returns at that moment; with no
            // listener, the event is dropped.
            setAdListener(object : ATRewardVideoListener {

                override fun onRewardedVideoAdLoaded() {
                    getAdListener()?.onAdLoaded()
                }

                override fun onRewardedVideoAdFailed(error: AdError?) {
                    getAdListener()?.onAdLoadFailed(error)
                }

                // The play start is the reward video's show: the listener hears of both.
                override fun onRewardedVideoAdPlayStart(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                    getAdListener()?.onVideoStart()
                }

                override fun onRewardedVideoAdPlayEnd(adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoEnd()
                }

                override fun onRewardedVideoAdPlayFailed(error: AdError?, adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoError(error)
                }

                override fun onRewardedVideoAdClosed(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onRewardedVideoAdPlayClicked(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClicked(adInfo)
                }

                override fun onReward(adInfo: ATAdInfo?) {
                    // The listener has no reward method, so the reward is reported as a message.
                    getAdListener()?.onMessage("onReward")
                }

            })
        }
    }

    override fun show(context: Context) {
        // Only an Activity can show the ad; other contexts, or an ad that is not ready, produce a
        // message instead.
        if (context is Activity) {
            if (isReady()) {
                rewardVideoAd.show(context)
            } else {
                getAdListener()?.onMessage(getResString(R.string.anythink_debug_ad_not_ready))
            }
        } else {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_context_not_activity))
        }
    }

    override fun isReady(): Boolean {
        return rewardVideoAd.isAdReady
    }

    override fun loadAd() {
        // Set ahead of load(); a null localExtra leaves the ad's extras alone.
        loadAdBean.localExtra?.let {
            rewardVideoAd.setLocalExtra(it)
        }
        rewardVideoAd.load()
    }

}
