package com.anythink.debug.bean

/**
 * 聚合广告信息
 */
class MediatedInfo {

    enum class AdFormat {
        /**
         * Each value names one ad format that a test load can ask for.
         */
        SPLASH, INTERSTITIAL, BANNER, NATIVE, REWARDED_VIDEO
    }

}
