package com.anythink.debug.contract.sourcetest

import android.content.Context

/**
 * 广告操作：加载、展示、就绪检查与销毁
 */
interface IAdOperate {

    fun bindListener(adListener: IAdListener)

    fun destroy()

    /**
     * True when a loaded ad can be shown now.
     */
    fun isReady(): Boolean

    fun show(context: Context)

    fun loadAd()

}
