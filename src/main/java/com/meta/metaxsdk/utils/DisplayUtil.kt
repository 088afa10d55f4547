package com.meta.metaxsdk.utils

import android.content.Context

object DisplayUtil {

    /** dp to whole pixels, rounded. */
    fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
