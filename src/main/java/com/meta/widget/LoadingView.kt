package com.meta.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/**
 * Download progress laid over a game icon: a translucent dark mask covers the part not yet done,
 * from the top down, and shrinks as progress goes from 0 to 100.
 */
class LoadingView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.parseColor("#99000000")
    }

    /**
     * Percent done, clamped to 0..100; the view redraws only when the value changes.
     */
    var progress: Int = 0
        set(value) {
            val clamped = value.coerceIn(0, 100)
            if (field != clamped) {
                field = clamped
                invalidate()
            }
        }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val maskHeight = height * (100 - progress) / 100f
        canvas.drawRect(0f, 0f, width.toFloat(), maskHeight, maskPaint)
    }
}
