package com.misaza.zhaoq.emotionboardlib.widget

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.meta.common.utils.DisplayUtil
import com.misaza.zhaoq.emotionboardlib.entity.PageSetEntity

/**
 * The dots under the emoticon pages: one per page of the showing set (a set is one page), the
 * current one dark.
 */
class EmoticonsIndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    fun playTo(position: Int, pageSetEntity: PageSetEntity) {
        removeAllViews()
        val size = DisplayUtil.dip2px(6)
        val dot = View(context)
        dot.background = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(if (position == 0) Color.DKGRAY else Color.LTGRAY)
        }
        addView(dot, LayoutParams(size, size))
    }

    fun playBy(oldPosition: Int, newPosition: Int, pageSetEntity: PageSetEntity) {
        playTo(newPosition, pageSetEntity)
    }
}
