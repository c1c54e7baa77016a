/*
 * Wraps an interstitial for one placement and relays each SDK callback to the bound listener, with
 * video start and end passed on without ad info. show needs an Activity and a ready ad; otherwise
 * it only posts a message to the listener. Unlike the banner and native classes here, it never
 * notifies the bean of a show or close.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.getResString
import com.anythink.interstitial.api.ATInterstitial
import com.anythink.interstitial.api.ATInterstitialExListener

class DebugInterstitialAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built on first access, so the first call to isReady, show or loadAd creates it from the
     * bean's context and placement id.
     */
    private val interstitialAd: ATInterstitial by lazy {
        ATInterstitial(loadAdBean.context, loadAdBean.placementId).apply {
            setAdListener(object : ATInterstitialExListener {

                override fun onDeeplinkCallback(info: ATAdInfo?, isDeeplinkSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(info, isDeeplinkSuccess)
                }
                override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) {
                    getAdListener()?.onDownloadConfirm(adInfo, confirmInfo)
                }

                override fun onInterstitialAdClicked(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClicked(adInfo)
                }

                override fun onInterstitialAdClose(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClosed(adInfo)
                }

                override fun onInterstitialAdLoadFail(error: AdError) {
                    getAdListener()?.onAdLoadFailed(error)
                }

                override fun onInterstitialAdLoaded() {
                    getAdListener()?.onAdLoaded()
                }

                override fun onInterstitialAdShow(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                }

                // The ad info is dropped here because the listener's video methods take no
                // arguments.
                override fun onInterstitialAdVideoEnd(adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoEnd()
                }

                override fun onInterstitialAdVideoError(error: AdError?) {
                    getAdListener()?.onVideoError(error)
                }

                override fun onInterstitialAdVideoStart(adInfo: ATAdInfo?) {
                    getAdListener()?.onVideoStart()
                }

            })
        }
    }

    override fun show(context: Context) {
        // A non-Activity context, such as an application context, is rejected with a message
        // instead of being passed to the SDK.
        if (context is Activity) {
            if (isReady()) {
                interstitialAd.show(context)
            } else {
                getAdListener()?.onMessage(getResString(R.string.anythink_debug_ad_not_ready))
            }
        } else {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_context_not_activity))
        }
    }

    override fun isReady(): Boolean {
        return interstitialAd.isAdReady
    }

    override fun loadAd() {
        // Local extras are applied before the load call so they go with this request; a null extra
        // skips the call.
        loadAdBean.localExtra?.let {
            interstitialAd.setLocalExtra(it)
        }
        interstitialAd.load()
    }

}
