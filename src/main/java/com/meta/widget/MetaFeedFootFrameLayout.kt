/*
 * A plain FrameLayout exposing the three standard view constructors; the shorter ones pass null
 * attributes and a zero default style attribute.
 */
package com.meta.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MetaFeedFootFrameLayout : FrameLayout {
    constructor(context: Context) : this(context,null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr)

}
