/*
 * Static wrappers that read strings and show short toasts through LibApp's application context, so
 * callers need no Context of their own.
 */
package common.support.resource.text

import androidx.annotation.StringRes
import com.meta.common.base.LibApp
import com.meta.common.utils.ToastUtil

/**
 * Reads string resources through the application context.
 */
object ResourceHelper {

    @JvmStatic
    fun getString(@StringRes resId: Int): String = LibApp.context.getString(resId)

    @JvmStatic
    fun showToast(@StringRes resId: Int) = ToastUtil.showShort(resId)

    /**
     * The args fill the string's format placeholders.
     */
    @JvmStatic
    fun formatString(@StringRes resId: Int, vararg args: Any?): String = LibApp.context.getString(resId, *args)
}
