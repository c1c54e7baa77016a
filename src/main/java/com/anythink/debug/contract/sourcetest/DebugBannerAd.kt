/*
 * Wraps a banner view for one placement, relays its SDK callbacks to the bound listener and places
 * it in the bean's container on show. Each callback reads the listener when it fires, so a
 * listener bound before loadAd receives that load's result. Auto-refresh results arrive only as
 * plain messages, not as load events.
 */
package com.anythink.debug.contract.sourcetest

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import com.anythink.banner.api.ATBannerExListener
import com.anythink.banner.api.ATBannerView
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.dpToPx
import com.anythink.debug.util.getResString

class DebugBannerAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Built on first access, so the first call to isReady, show or loadAd creates it from the
     * bean's context and placement id.
     */
    private val bannerView: ATBannerView by lazy {
        ATBannerView(loadAdBean.context).apply {
            setBannerAdListener(object : ATBannerExListener {

                override fun onDeeplinkCallback(isRefresh: Boolean, info: ATAdInfo?, isDeeplinkSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(info, isDeeplinkSuccess)
                }

                override fun onDownloadConfirm(context: Context?, adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?) {
                    getAdListener()?.onDownloadConfirm(adInfo, confirmInfo)
                }

                override fun onBannerLoaded() {
                    getAdListener()?.onAdLoaded()
                }

                override fun onBannerFailed(error: AdError?) {
                    getAdListener()?.onAdLoadFailed(error)
                }

                override fun onBannerAutoRefreshed(adInfo: ATAdInfo?) {
                    getAdListener()?.onMessage("onBannerAutoRefreshed")
                }

                override fun onBannerAutoRefreshFail(error: AdError?) {
                    getAdListener()?.onMessage("onBannerAutoRefreshFail: $error")
                }

                override fun onBannerShow(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdShow(adInfo)
                }

                override fun onBannerClicked(adInfo: ATAdInfo?) {
                    getAdListener()?.onAdClicked(adInfo)
                }

                override fun onBannerClose(adInfo: ATAdInfo?) {
                    // The bean is told about the close before the listener, and even when no
                    // listener is bound.
                    loadAdBean.notifyAdClose()
                    getAdListener()?.onAdClosed(adInfo)
                }
            })
            setPlacementId(loadAdBean.placementId)
        }
    }

    override fun show(context: Context) {
        // When not ready, the container is left untouched and the bean is not notified of a show.
        if (!isReady()) {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_ad_not_ready))
            return
        }
        loadAdBean.adContainer?.let { container ->
            container.removeAllViews()
            // Existing children are cleared first so only this banner sits in the container; its
            // height is fixed at 300 dp converted to pixels.
            container.addView(bannerView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(300)))
        }
        // Reported even when the bean has no container and nothing was added.
        loadAdBean.notifyAdShow()
    }

    override fun isReady(): Boolean {
        // A null status counts as not ready.
        return bannerView.checkAdStatus()?.isReady ?: false
    }

    override fun loadAd() {
        loadAdBean.localExtra?.let {
            bannerView.setLocalExtra(it)
        }
        bannerView.loadAd()
    }

}
