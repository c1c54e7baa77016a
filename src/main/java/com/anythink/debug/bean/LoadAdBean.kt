package com.anythink.debug.bean

import android.content.Context
import android.view.ViewGroup

/**
 * 一次测试加载的参数：广告位、广告类型、本地参数与展示容器；展示和关闭时通知调试界面
 */
class LoadAdBean(
    var context: Context?,
    val placementId: String,
    val adFormat: MediatedInfo.AdFormat,
    var localExtra: Map<String, Any>? = null,
    var adContainer: ViewGroup? = null,
    var useApplicationContext: Boolean = false,
    private val onShowChanged: ((showing: Boolean) -> Unit)? = null
) {

    /**
     * With no onShowChanged given, both notices do nothing; otherwise true means shown and false
     * closed.
     */
    fun notifyAdShow() {
        onShowChanged?.invoke(true)
    }

    fun notifyAdClose() {
        onShowChanged?.invoke(false)
    }

}
