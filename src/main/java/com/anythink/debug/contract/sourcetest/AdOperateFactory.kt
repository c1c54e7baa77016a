/*
 * Creates one ad operation per placement and caches it, so repeated lookups for the same placement
 * reuse the same instance and its loaded state. The ad format picks the class, and any format
 * without its own class falls back to the reward video class. removeOperate drops the cached
 * entry, so the next lookup builds a fresh one.
 */
package com.anythink.debug.contract.sourcetest

import com.anythink.debug.bean.LoadAdBean
import com.anythink.debug.bean.MediatedInfo

class AdOperateFactory() {

    private val operateMap: HashMap<String, IAdOperate> by lazy {
        HashMap<String, IAdOperate>()
    }

    /**
     * 为每个广告位获取对应的[IAdOperate]，缓存到操作列表中
     */
    fun obtainOperate(loadAdBean: LoadAdBean?): IAdOperate? {
        // A null bean yields null and touches no cache entry.
        loadAdBean ?: return null
        val key = getAdKey(loadAdBean)
        var operate = operateMap[key]
        // Entries are keyed only by placement id, so a later bean with the same id but a different
        // format still gets the first cached instance.
        if (operate == null) {
            operate = when(loadAdBean.adFormat) {
                MediatedInfo.AdFormat.SPLASH -> {DebugSplashAd(loadAdBean)}
                MediatedInfo.AdFormat.INTERSTITIAL -> {DebugInterstitialAd(loadAdBean)}
                MediatedInfo.AdFormat.BANNER -> {DebugBannerAd(loadAdBean)}
                MediatedInfo.AdFormat.NATIVE -> {DebugNativeAd(loadAdBean)}
                else -> DebugRewardVideoAd(loadAdBean)
            }
            operateMap[key] = operate
        }
        return operate
    }

    /**
     * 以广告位 id 作为[IAdOperate]缓存时的键值
     */
    private fun getAdKey(loadAdBean: LoadAdBean?): String {
        loadAdBean ?: return ""
        return loadAdBean.placementId
    }

    /**
     * 移除对应广告顺序的[IAdOperate]缓存
     */
    fun removeOperate(loadAdBean: LoadAdBean?) {
        operateMap.remove(getAdKey(loadAdBean))
    }

}
