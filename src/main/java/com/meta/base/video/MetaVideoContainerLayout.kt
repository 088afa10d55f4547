/*
 * A RelativeLayout subclass with no behaviour of its own; its three constructors pass straight
 * through to RelativeLayout.
 */
package com.meta.base.video

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

class MetaVideoContainerLayout: RelativeLayout {

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
