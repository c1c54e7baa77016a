/*
 * Loads native ads for one placement and renders each fetched ad into a reusable ATNativeView
 * placed in the bean's container. Loading reports only success or failure. The event and dislike
 * listeners are attached to each ad inside show, so impressions, clicks and video events reach the
 * listener only after show. Each show replaces and destroys the previous ad but reuses the same
 * view; destroy releases both and clears them, so the next show builds a new view.
 */
package com.anythink.debug.contract.sourcetest

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.anythink.core.api.ATAdInfo
import com.anythink.core.api.AdError
import com.anythink.debug.R
import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.util.DebugSelfRenderViewUtil
import com.anythink.debug.util.getResString
import com.anythink.nativead.api.ATNative
import com.anythink.nativead.api.ATNativeAdView
import com.anythink.nativead.api.ATNativeDislikeListener
import com.anythink.nativead.api.ATNativeEventExListener
import com.anythink.nativead.api.ATNativeNetworkListener
import com.anythink.nativead.api.ATNativePrepareExInfo
import com.anythink.nativead.api.ATNativeView
import com.anythink.nativead.api.NativeAd

/**
 * 信息流广告的展示和事件回调的处理
 */
class DebugNativeAd(private val loadAdBean: LoadAdBean) : BaseAdOperate() {

    /**
     * Passes the application context of the bean's context, or null when that context is null.
     */
    private val atNative: ATNative by lazy {
        ATNative(loadAdBean.context?.applicationContext, loadAdBean.placementId, object : ATNativeNetworkListener {
            override fun onNativeAdLoaded() {
                getAdListener()?.onAdLoaded()
            }

            override fun onNativeAdLoadFail(error: AdError?) {
                getAdListener()?.onAdLoadFailed(error)
            }

        })
    }

    private var nativeView: ATNativeView? = null

    private var nativeAd: NativeAd? = null

    override fun show(context: Context) {
        var showContext = context
        // With useApplicationContext set, an Activity is swapped for its application context,
        // which then backs both the native view and the self-render layout.
        if (context is Activity && loadAdBean.useApplicationContext) {
            showContext = context.applicationContext
        }
        // Null means no ad is available; in that case only a not-ready message is posted and the
        // bean is not notified.
        var nativeAd = atNative.nativeAd
        if (nativeAd != null) {
            loadAdBean.notifyAdShow()
            /** 销毁之前获取的广告对象 */
            this.nativeAd?.destory()
            this.nativeAd = nativeAd
            nativeAd.setNativeEventListener(object : ATNativeEventExListener {

                override fun onDeeplinkCallback(view: ATNativeAdView?, info: ATAdInfo?, isDeeplinkSuccess: Boolean) {
                    getAdListener()?.onDeeplinkCallback(info, isDeeplinkSuccess)
                }

                override fun onAdImpressed(view: ATNativeAdView, info: ATAdInfo) {
                    getAdListener()?.onAdShow(info)
                }

                override fun onAdClicked(view: ATNativeAdView, info: ATAdInfo) {
                    getAdListener()?.onAdClicked(info)
                }

                override fun onAdVideoStart(view: ATNativeAdView?) {
                    getAdListener()?.onVideoStart()
                }

                override fun onAdVideoEnd(view: ATNativeAdView?) {
                    getAdListener()?.onVideoEnd()
                }

                override fun onAdVideoProgress(view: ATNativeAdView?, progress: Int) {
                    getAdListener()?.onVideoProgress()
                }

            })
            nativeAd.setDislikeCallbackListener(object : ATNativeDislikeListener {
                override fun onAdCloseButtonClick(view: ATNativeAdView?, adInfo: ATAdInfo?) {
                    getAdListener()?.onMessage("onAdCloseButtonClick")
                    loadAdBean.notifyAdClose()
                }
            })
            // The view is created once with the first show's context and only emptied afterwards,
            // so a different context on later shows does not reach it.
            if (nativeView == null) {
                nativeView = ATNativeView(showContext)
            } else {
                nativeView?.removeAllViews()
            }
            /** 将nativeView填充到容器中 */
            loadAdBean.adContainer?.let { container ->
                container.removeAllViews()
                // The height wraps the content, unlike the banner's fixed height.
                container.addView(nativeView, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            /** 渲染信息流广告布局 */
            val atNativePrepareExInfo = ATNativePrepareExInfo()
            // Express ads render into the view with no layout of their own; otherwise the inflated
            // self-render layout is filled from the ad material, and the prepare info is handed to
            // that binder before rendering.
            if (nativeAd.isNativeExpress) {/** 模版应用场景 */
                nativeAd.renderAdContainer(nativeView, null)
            } else {/** 自渲染应用场景 */
                val anythinkSelfRenderView = createSelfRenderView(showContext, nativeView)
                DebugSelfRenderViewUtil.bindAdMaterial(showContext, nativeAd.adMaterial, anythinkSelfRenderView, atNativePrepareExInfo)
                nativeAd.renderAdContainer(nativeView, anythinkSelfRenderView)
            }
            // Prepare runs last, after rendering, with the same prepare info; for express ads that
            // info is left as created.
            nativeAd.prepare(nativeView, atNativePrepareExInfo)
        } else {
            getAdListener()?.onMessage(getResString(R.string.anythink_debug_ad_not_ready))
        }
    }

    override fun destroy() {
        nativeView?.let {
            it.removeAllViews()
            it.destory()
        }
        nativeAd?.destory()
        // Both fields are nulled so a later show creates a new view instead of reusing the
        // destroyed one.
        nativeView = null; nativeAd = null
    }

    /**
     * 自渲染场景下加载广告布局
     */
    private fun createSelfRenderView(context: Context?, nativeAdView: ATNativeView?): View? {
        // Returns null without a context or view, and the self-render path then passes that null
        // on to the binder and the renderer.
        context ?: return null
        nativeAdView ?: return null
        return LayoutInflater.from(context)
            .inflate(R.layout.anythink_debug_layout_native_self_render, nativeAdView, false)
    }

    override fun isReady(): Boolean {
        // Readiness comes from the loader's status, not from the ad that was last shown.
        return atNative.checkAdStatus().isReady
    }

    override fun loadAd() {
        loadAdBean.localExtra?.let {
            atNative.setLocalExtra(it)
        }
        atNative.makeAdRequest()
    }

}
