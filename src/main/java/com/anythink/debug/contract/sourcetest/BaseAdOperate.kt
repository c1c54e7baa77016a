/*
 * Holds the one listener that subclasses forward SDK callbacks to through getAdListener; destroy
 * does nothing unless a subclass overrides it.
 */
package com.anythink.debug.contract.sourcetest

/**
 * 广告操作的基类，统一处理各广告对于操作的通用逻辑
 */
abstract class BaseAdOperate : IAdOperate {

    private var adListener: IAdListener? = null

    override fun destroy() {
        // Do nothing by default
    }

    override fun bindListener(adListener: IAdListener) {
        setAdListener(adListener)
    }

    fun getAdListener(): IAdListener? {
        return adListener
    }

    fun setAdListener(adListener: IAdListener?) {
        this.adListener = adListener
    }

}
