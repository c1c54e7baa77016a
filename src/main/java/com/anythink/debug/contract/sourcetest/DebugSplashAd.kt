package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.getResString
import com.anythink.splashad.api.ATSplashAd
import com.anythink.splashad.api.ATSplashAdExtraInfo
import com.anythink.splashad.api.ATSplashAdListener

/**
 * 开屏广告的展示和事件回调的处理
 */
class DebugSplashAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built lazily on first use; the listener is passed at construction, unlike the reward video's
     * setAdListener.
     */
    private val splashAd: ATSplashAd by lazy {
        ATSplashAd(loadAdBean.context, loadAdBean.placementId, object : ATSplashAdListener {
            override fun onAdLoaded(isTimeout: Boolean) {
                getAdListener()?.onAdLoaded()
            }

            override fun onAdLoadTimeout() {
                // A timeout is only reported as a message, not as a load failure.
                getAdListener()?.onMessage("onAdLoadTimeout")
            }

            override fun onNoAdError(adError: AdError?) {
                getAdListener()?.onAdLoadFailed(adError)
            }

            override fun onAdShow(adInfo: ATAdInfo?) {
                getAdListener()?.onAdShow(adInfo)
            }

            override fun onAdClick(adInfo: ATAdInfo?) {
                getAdListener()?.onAdClicked(adInfo)
            }

            override fun onAdDismiss(adInfo: ATAdInfo?, splashAdExtraInfo: ATSplashAdExtraInfo?) {
                // The close notice goes out before the listener hears of the dismiss.
                loadAdBean.notifyAdClose()
                getAdListener()?.onAdClosed(adInfo)
            }
        })
    }

    override fun show(context: Context) {
        // Showing needs an Activity; any other context only sends a message and nothing is shown.
        if (context !is Activity) {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_context_not_activity))
            return
        }
        if (!isReady()) {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_ad_not_ready))
            return
        }
        loadAdBean.adContainer?.let { container ->
            splashAd.show(context, container)
        }
        loadAdBean.notifyAdShow()
    }

    override fun isReady(): Boolean {
        return splashAd.isAdReady
    }

    override fun loadAd() {
        // Set ahead of loadAd(); a null localExtra leaves the ad's extras alone.
        loadAdBean.localExtra?.let {
            splashAd.setLocalExtra(it)
        }
        splashAd.loadAd()
    }

}
