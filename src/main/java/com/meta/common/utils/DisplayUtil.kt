package com.meta.common.utils

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

/**
 * dp/sp to px and screen sizes. The forms without a context use the system display metrics;
 * a null context does the same.
 */
object DisplayUtil {

    @JvmStatic
    fun dip2px(dpValue: Float): Int {
        return (dpValue * Resources.getSystem().displayMetrics.density + 0.5f).toInt()
    }

    fun dip2px(dpValue: Int): Int = dip2px(dpValue.toFloat())

    fun sp2px(spValue: Int): Int = sp2px(Resources.getSystem(), spValue)

    fun sp2px(context: Context, spValue: Int): Int = sp2px(context.resources, spValue)

    private fun sp2px(resources: Resources, spValue: Int): Int {
        // applyDimension follows the user's font scale, non-linear scaling included.
        return (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue.toFloat(), resources.displayMetrics) + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = resourcesOf(context).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(context: Context?): Int = resourcesOf(context).displayMetrics.heightPixels

    /**
     * 0 when the system has no status_bar_height dimension.
     */
    fun getStatusBarHeight(context: Context?): Int {
        val resources = resourcesOf(context)
        val id = resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

    /**
     * Height of the activity's content view (android.R.id.content); 0 before it is laid out.
     */
    fun getContentHeight(activity: Activity): Int {
        return activity.findViewById<View>(android.R.id.content).height
    }

    private fun resourcesOf(context: Context?): Resources = context?.resources ?: Resources.getSystem()
}
