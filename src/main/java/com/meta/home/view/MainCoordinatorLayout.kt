/*
 * Subclasses CoordinatorLayout with two constructors that pass straight to the parent and adds no
 * behaviour of its own.
 */
package com.meta.home.view

import android.content.Context
import android.util.AttributeSet
import androidx.coordinatorlayout.widget.CoordinatorLayout

class MainCoordinatorLayout : CoordinatorLayout {
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
