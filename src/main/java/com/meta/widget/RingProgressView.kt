/*
 * Draws a circular progress ring: a full background circle, and over it an arc whose sweep is
 * progress's share of maxProgress, starting at startAngle. The three-argument constructor reads
 * XML attributes once through applyAttributes, which also configures both paints. onDraw only
 * reads those paints, and onMeasure keeps the view square.
 */
package com.meta.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import com.meta.common.ext.getDp

class RingProgressView :View {

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * The shorter constructors delegate here, so attributes are applied once; property
     * initializers, including the paints, have already run before this body.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    var bgColor: Int = Color.parseColor("#E6E6E6")
    var progressColor: Int = Color.parseColor("#FE5100")
    var ringWidth: Float = if (isInEditMode) 4f else getDp(2).toFloat()
    private var currentProgress: Int = 0
    /**
     * Clamps any assigned value into 0..maxProgress and redraws only if the stored value changed;
     * with maxProgress 100, setting 150 stores 100, and setting 100 again causes no invalidate.
     */
    var progress: Int
        get() = currentProgress
        set(value) {
            val old = currentProgress
            currentProgress = value
            if (currentProgress > maxProgress) {
                currentProgress = maxProgress
            } else if (currentProgress < 0) {
                currentProgress = 0
            }
            if (old != currentProgress) invalidate()
        }

    var maxProgress: Int = 100
    var startAngle = 270f
    val bgPaint = Paint()
    val progressPaint = Paint()
    val arcRect = RectF()

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Insets the bounds by half the stroke width so the stroke stays inside the view; a
        // 100-pixel view with ringWidth 4 gives bounds 2..98.
        arcRect.left = ringWidth / 2
        arcRect.top = ringWidth / 2
        arcRect.right = width - ringWidth / 2
        arcRect.bottom = height - ringWidth / 2
        canvas.drawArc(arcRect, 0f, 360f, false, bgPaint)
        // Canvas angles start at 3 o'clock and run clockwise, so the default 270 starts at the
        // top; progress 25 of 100 sweeps 360 * 25 / 100 = 90 degrees.
        canvas.drawArc(arcRect, startAngle, 360 * progress.toFloat() / maxProgress, false, progressPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Uses the larger default size for both sides, so a 200 by 120 result becomes 200 by 200.
        val defSize = Math.max(
            View.getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            View.getDefaultSize(suggestedMinimumHeight, heightMeasureSpec)
        )
        setMeasuredDimension(defSize, defSize)
    }

    /**
     * Absent attributes keep the current property values. The paints copy ringWidth and the colors
     * only here, so later assignments to those properties are not passed to the paints by this
     * class.
     */
    fun applyAttributes(context: Context?, attrs: AttributeSet?) {
        if (attrs != null) {
            val ta = context!!.obtainStyledAttributes(attrs, R.styleable.RingProgressView)
            currentProgress = ta.getInt(R.styleable.RingProgressView_ringProgress, currentProgress)
            maxProgress = ta.getInt(R.styleable.RingProgressView_maxRingProgress, maxProgress)
            startAngle = ta.getFloat(R.styleable.RingProgressView_startAngle, startAngle)
            bgColor = ta.getColor(R.styleable.RingProgressView_ringBgColor, bgColor)
            progressColor =
                ta.getColor(R.styleable.RingProgressView_ringProgressColor, progressColor)
            ringWidth = ta.getDimension(R.styleable.RingProgressView_ringWith, ringWidth)
            ta.recycle()
        }
        bgPaint.isAntiAlias = true
        bgPaint.strokeWidth = ringWidth
        bgPaint.style = Paint.Style.STROKE
        bgPaint.color = bgColor
        bgPaint.strokeCap = Paint.Cap.ROUND

        progressPaint.isAntiAlias = true
        progressPaint.strokeWidth = ringWidth
        progressPaint.style = Paint.Style.STROKE
        progressPaint.color = progressColor
        progressPaint.strokeCap = Paint.Cap.ROUND

        // Clamps the value read from the attributes against the final maximum
        progress = currentProgress

    }

}
