/*
 * Converts dp to pixels through DisplayUtil, taking whole dp only.
 */
package app.util.display

import android.content.Context
import com.meta.metaxsdk.utils.DisplayUtil

object DensityUtils {

    fun dp2px(context: Context, dp: Int): Int = DisplayUtil.dip2px(context, dp.toFloat())
}
