/*
 * A SeekBar that, on each ACTION_DOWN, walks up its parents to the nearest ViewPager and asks it
 * not to intercept the gesture; every event is then dispatched as usual.
 */
package com.meta.base.video.cover

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewParent
import android.widget.SeekBar
import androidx.viewpager.widget.ViewPager

/**
 * @desc 通过禁止父容器ViewPager拦截触摸事件，来保证滑动精度的SeekBar
 */
@SuppressLint("AppCompatCustomView")
class MSeekBar : SeekBar {
	constructor(context: Context) : super(context)
	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

	override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
		if (ev == null) return super.onTouchEvent(ev)
		when (ev.action) {
			// ViewGroup clears the disallow-intercept flag at each new ACTION_DOWN, so the request
			// has to be repeated for every gesture.
			MotionEvent.ACTION_DOWN -> {
				var parentView: ViewParent? = parent
				//向上遍历父控件，直到遇到ViewPager这个类或到最顶层了
				while (parentView != null && parentView !is ViewPager) {
					parentView = parentView.parent
				}
				if (parentView == null) {
					//如果遍历到最顶层了，还是没找到
					return super.dispatchTouchEvent(ev)
				} else {
					//如果遍历到ViewPager就禁止他拦截触摸事件
					parentView.requestDisallowInterceptTouchEvent(true)
				}
			}
		}
		return super.dispatchTouchEvent(ev)
	}
}
