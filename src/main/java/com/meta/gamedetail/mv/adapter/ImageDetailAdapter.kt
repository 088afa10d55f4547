/*
 * Builds one ImageView per page and runs its own touch handling on it. A vertical drag moves the
 * page and reports the distance. On release, a drag longer than a quarter of the page slides it
 * off-screen and then calls the end listener; shorter drags snap back. A tap that does not hit the
 * drawn picture is reported as an outside tap.
 */
package com.meta.gamedetail.mv.adapter

import android.annotation.SuppressLint
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import com.bumptech.glide.Glide
import kotlin.math.abs

/**
 * Pages of the screenshot viewer, one fitted image each. Dragging a page up or down reports the
 * distance (the screen fades with it); let go past a quarter of the page, it slides out and the
 * viewer is told to close; a tap beside the picture is reported as well.
 */
class ImageDetailAdapter(private val images: List<String>?) : PagerAdapter() {

    interface OnScaleChangedListener {
        fun onScaleChanged(scaleFactor: Float)
    }

    interface OnOutsidePhotoTapListener {
        fun onOutsidePhotoTap()
    }

    interface OnEndScaleChangedListener {
        fun onAnimationEnd()
    }

    private var scaleListener: OnScaleChangedListener? = null
    private var outsideTapListener: OnOutsidePhotoTapListener? = null
    private var endListener: OnEndScaleChangedListener? = null

    fun setOnScaleChangedListener(listener: OnScaleChangedListener) {
        scaleListener = listener
    }

    fun setOnOutsidePhotoTapListener(listener: OnOutsidePhotoTapListener) {
        outsideTapListener = listener
    }

    fun setOnEndScaleChangedListener(listener: OnEndScaleChangedListener) {
        endListener = listener
    }

    /**
     * A null image list means no pages.
     */
    override fun getCount(): Int = images?.size ?: 0

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    @SuppressLint("ClickableViewAccessibility")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val photo = ImageView(container.context)
        photo.scaleType = ImageView.ScaleType.FIT_CENTER
        Glide.with(photo).load(images?.get(position)).into(photo)
        // Touch state lives per page and is held by that page's listener.
        var downY = 0f
        var dragged = false
        photo.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> {
                    // rawY is screen-based, so it stays steady while the view itself is translated
                    // during the drag.
                    downY = event.rawY
                    dragged = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val dy = event.rawY - downY
                    // Movement must pass 10 px before it counts as a drag. After that it stays a
                    // drag until the next down.
                    dragged = dragged || abs(dy) > 10
                    if (dragged) {
                        v.translationY = dy
                        // The listener is given the raw distance in pixels, not a ratio.
                        scaleListener?.onScaleChanged(dy)
                    }
                }
                MotionEvent.ACTION_CANCEL -> {
                    v.translationY = 0f
                    scaleListener?.onScaleChanged(0f)
                }
                MotionEvent.ACTION_UP -> {
                    val dy = event.rawY - downY
                    // A release without a drag counts as a tap. Its view-local point is tested
                    // against the picture's drawn bounds.
                    if (!dragged) {
                        if (!photoRect(photo).contains(event.x, event.y)) {
                            outsideTapListener?.onOutsidePhotoTap()
                        }
                    } else if (abs(dy) > v.height / 4f) {
                        v.animate().translationY(if (dy > 0) v.height.toFloat() else -v.height.toFloat())
                            .withEndAction { endListener?.onAnimationEnd() }.start()
                    } else {
                        v.translationY = 0f
                        scaleListener?.onScaleChanged(0f)
                    }
                }
            }
            // Every event is consumed, so the view's own click handling never runs.
            true
        }
        container.addView(photo, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return photo
    }

    /** Where the picture is drawn inside the page (empty while it is loading). */
    private fun photoRect(photo: ImageView): RectF {
        // Without a drawable the rect is empty, and contains() is false for it, so a tap during
        // loading counts as outside.
        val drawable = photo.drawable ?: return RectF()
        val rect = RectF(0f, 0f, drawable.intrinsicWidth.toFloat(), drawable.intrinsicHeight.toFloat())
        // The image matrix maps the intrinsic bounds to where FIT_CENTER drew them inside the
        // view.
        photo.imageMatrix.mapRect(rect)
        return rect
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
