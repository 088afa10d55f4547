/*
 * A FrameLayout that holds a playPosition value, which is -1 until set, along with the standard
 * constructors; nothing here reads it.
 */
package com.meta.base.video

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

class MetaVideoPlayerLayout: FrameLayout {

	/**
	 * Video 的播放位置
	 */
	var playPosition: Int = -1

	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)
}
