package app.util.display

import android.content.Context

object DensityUtils {

    fun dp2px(context: Context, dp: Int): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()
}
