/*
 * Round image view whose height follows its width by a ratio read from XML or set in code. The
 * constructor reads the ratio and the corner radius from styled attributes. setRatio requests a
 * new layout, and onMeasure replaces the base measurement only when the ratio is non-zero.
 */
package com.meta.gamedetail.widget

import android.content.Context
import android.util.AttributeSet
import com.meta.gamedetail.R
import com.meta.widget.RoundImageView2

class RatioRoundView : RoundImageView2 {

    constructor(context: Context?) : this(context, null)

    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        // A null context throws here, before any attribute is read.
        val a = context!!.obtainStyledAttributes(attrs, R.styleable.RatioRoundView)
        ratio = a.getFloat(R.styleable.RatioRoundView_ratio, 0f)
        cornerRadius =
            a.getDimensionPixelOffset(R.styleable.RatioRoundView_corner_radius, 0)
        a.recycle()
    }

    /**
     * Zero means no ratio. This initializer runs before the constructor body, so the XML value is
     * kept.
     */
    private var ratio: Float = 0f

    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio != 0f) {
            val width = MeasureSpec.getSize(widthMeasureSpec)
            // Width 300 with ratio 0.5 gives height 150. Any fraction is truncated by toInt, and
            // the width comes from the spec size whatever its mode.
            val height = width * ratio
            setMeasuredDimension(width, height.toInt())
        }
    }
}
