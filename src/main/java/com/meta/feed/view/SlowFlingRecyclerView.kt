package com.meta.feed.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView

/**
 * The feed's list: a fling goes at half the speed, so a flick moves a row or two.
 */
class SlowFlingRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    override fun fling(velocityX: Int, velocityY: Int): Boolean {
        return super.fling(velocityX / 2, velocityY / 2)
    }
}
