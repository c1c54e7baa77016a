package com.anythink.debug.util

import android.content.res.Resources
import com.anythink.core.common.sdk.SdkEnvironment

/**
 * dp 转 px，按屏幕密度换算
 */
fun dpToPx(dp: Int): Int {
    // Adding 0.5 before truncating rounds to the nearest pixel: 10 dp at density 2.625 gives 26.25
    // + 0.5 = 26.75, which becomes 26. System resources give the device density, not any app-level
    // override.
    return (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
}

/**
 * 通过 SDK 持有的应用上下文读取字符串资源
 */
fun getResString(resId: Int): String {
    return SdkEnvironment.getInstance().context.getString(resId)
}
