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

    private val rewardVideoAd: ATRewardVideoAd by lazy {
        ATRewardVideoAd(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : ATRewardVideoListener {

                override fun onRewardVideoAdLoaded() {
                    getAdListener()?.onAdLoaded()
                }

                override fun onRewardVideoAdLoadFail(error: AdError?) {
                    getAdListener()?.onAdLoadFailed(error)
                }

                override fun onRewardVideoAdShow(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                }

                override fun onRewardVideoAdClicked(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClicked(adInfo)
                }

                override fun onRewardVideoAdClose(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onRewardVideoAdVideoStart(adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoStart()
                }

                override fun onRewardVideoAdVideoEnd(adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoEnd()
                }

                override fun onRewardVideoAdVideoError(error: AdError?) {
                    getAdListener()?.onVideoError(error)
                }

                override fun onReward(adInfo: ATAdInfo?) {
                    getAdListener()?.onMessage("onReward")
                }

            })
        }
    }

    override fun show(context: Context) {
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
        loadAdBean.localExtra?.let {
            rewardVideoAd.setLocalExtra(it)
        }
        rewardVideoAd.load()
    }

}
