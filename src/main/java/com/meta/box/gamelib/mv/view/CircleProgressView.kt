/*
 * Keeps a progress value and redraws on each change. onDraw turns the value into an orange arc
 * that starts at the top and grows clockwise.
 */
package com.meta.box.gamelib.mv.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * A played game's download progress as a ring over its icon: drawn only while 0 < progress < 100.
 */
class CircleProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    private var progress = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 6f
        color = Color.parseColor("#FF9500")
    }
    private val bounds = RectF()

    fun setProgress(progress: Int) {
        this.progress = progress
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (progress <= 0 || progress >= 100) return
        // The oval is inset by half the 6-pixel stroke so the ring stays inside the view: a
        // 100-pixel view gets bounds from 3 to 97.
        val inset = paint.strokeWidth / 2
        bounds.set(inset, inset, width - inset, height - inset)
        // Each percent is 3.6 degrees, so 25 sweeps 90 degrees, from 12 o'clock to 3 o'clock.
        canvas.drawArc(bounds, -90f, progress * 3.6f, false, paint)
    }
}
