package com.anythink.debug.contract.sourcetest

import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.ATNetworkConfirmInfo
import com.anythink.core.api.AdError

/**
 * 调试界面接收的广告事件与提示信息
 */
interface IAdListener {

    fun onDeeplinkCallback(adInfo: ATAdInfo?, isDeeplinkSuccess: Boolean)

    fun onDownloadConfirm(adInfo: ATAdInfo?, confirmInfo: ATNetworkConfirmInfo?)

    fun onAdLoaded()

    fun onAdLoadFailed(error: AdError?)

    /**
     * Used for events with no method of their own, such as rewards and timeouts, and for notices
     * shown to the tester.
     */
    fun onMessage(message: String)

    fun onAdShow(adInfo: ATAdInfo?)

    fun onAdClicked(adInfo: ATAdInfo?)

    fun onAdClosed(adInfo: ATAdInfo?)

    fun onVideoStart()

    fun onVideoEnd()

    fun onVideoProgress()

    fun onVideoError(error: AdError?)

}
