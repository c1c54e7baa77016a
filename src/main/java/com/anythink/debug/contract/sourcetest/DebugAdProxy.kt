/*
 * Forwards every operation to the factory-cached operate for whichever bean was set last. Before
 * setLoadAdBean is called, or when the factory returns null, calls do nothing and isReady returns
 * false.
 */
package com.anythink.debug.contract.sourcetest

import android.content.Context
import com.anythink.debug.bean.LoadAdBean

class DebugAdProxy(private val adOperateFactory: AdOperateFactory) : IAdOperate {

    private var loadAdBean: LoadAdBean? = null

    fun setLoadAdBean(loadAdBean: LoadAdBean) {
        this.loadAdBean = loadAdBean
    }

    /**
     * 每次需要调用操作方法时，都会通过工厂获取每个广告位自己的[IAdOperate]使用
     */
    private val operate: IAdOperate? get() {
        // Looked up again on each access, so switching the bean redirects later calls without
        // rebuilding any cached ad.
        return adOperateFactory.obtainOperate(loadAdBean)
    }

    override fun bindListener(adListener: IAdListener) {
        operate?.bindListener(adListener)
    }

    override fun destroy() {
        operate?.destroy()
    }

    override fun isReady(): Boolean {
        return operate?.isReady() ?: false
    }

    override fun show(context: Context) {
        operate?.show(context)
    }

    override fun loadAd() {
        operate?.loadAd()
    }

}
