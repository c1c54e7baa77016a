package com.anythink.debug.util

import android.content.Context
import android.view.View
import android.widget.TextView
import com.anythink.debug.R
import com.anythink.nativead.api.ATNativeMaterial
import com.anythink.nativead.api.ATNativePrepareExInfo

/**
 * 自渲染信息流广告：将素材填充到布局中，并登记点击与关闭视图
 */
object DebugSelfRenderViewUtil {

    fun bindAdMaterial(context: Context, adMaterial: ATNativeMaterial?, selfRenderView: View?, prepareInfo: ATNativePrepareExInfo) {
        // A missing view or missing material returns early and leaves prepareInfo untouched.
        selfRenderView ?: return
        adMaterial ?: return
        // An id absent from the layout gives null. Safe calls and listOfNotNull skip it, so only
        // the text views found become clickable.
        val titleView = selfRenderView.findViewById<TextView>(R.id.anythink_debug_native_title)
        val descView = selfRenderView.findViewById<TextView>(R.id.anythink_debug_native_desc)
        val ctaView = selfRenderView.findViewById<TextView>(R.id.anythink_debug_native_cta)
        titleView?.text = adMaterial.title
        descView?.text = adMaterial.descriptionText
        ctaView?.text = adMaterial.callToActionText
        prepareInfo.clickViewList = listOfNotNull<View>(titleView, descView, ctaView)
        // Null when the layout has no close view.
        prepareInfo.closeView = selfRenderView.findViewById(R.id.anythink_debug_native_close)
    }

}
