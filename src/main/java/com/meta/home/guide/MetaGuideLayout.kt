/*
 * Draws a dimmed mask over the screen with a hole cut around one target view, the site's
 * errorView, and places the site's emptyView as content beside that hole. The fragment adds the
 * layout, then scheduleTargetPosition posts applyTargetPosition to the target. That step reads the
 * target's screen bounds, lays out the content once and clears the container background, and
 * onDraw paints the mask from the saved bounds. When the site is centered, touches on the target
 * are routed to a listener. detach removes the layout and calls the site's retry listener.
 */
package com.meta.home.guide

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.os.Build
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import app.ui.statelayout.StateLayoutConfig

class MetaGuideLayout(context: Context, private val site: StateLayoutConfig) :
    RelativeLayout(context) {

    /**
     * Status bar height only below API 19, otherwise 0; subtracted from target coordinates when
     * placing the hole and the below-target content.
     */
    private val extraHeight: Int  by lazy { if (Build.VERSION.SDK_INT < 19) getStatusBarHeight(context) else 0 }
    /**
     * Target's screen x and y, filled by getTargetViewPosition and read by drawMask and
     * applyLayoutParams.
     */
    private val targetLocation = IntArray(2)
    private var targetHeight = 0
    private var targetWidth = 0
    private val screenWidth: Int
    private val screenHeight: Int
    private val backgroundPaint = Paint()
    private val holePaint = Paint()
    private var layoutApplied = false
    @JvmField
    var targetPositioned = false
    private val decorView: FrameLayout
    private var targetClickListener: OnTargetClickListener? = null

    init {
        val displayMetrics = context.resources.displayMetrics
        screenWidth = displayMetrics.widthPixels
        screenHeight = displayMetrics.heightPixels
        with(backgroundPaint) {
            color = site.backgroundColor
        }
        // Requires the context to be an Activity whose decor view is a FrameLayout, otherwise the
        // cast throws; its height anchors content placed above the target.
        decorView = (context as Activity).window.decorView as FrameLayout
    }

    /**
     * Returns false for an unmeasured target, or one whose x is negative or whose y is 0 or less;
     * size is stored only after a location is read.
     */
    private fun getTargetViewPosition(): Boolean {
        val targetView = site.errorView!!
        if (targetView.width <= 0 || targetView.height <= 0) {
            return false
        }
        targetView.getLocationOnScreen(targetLocation)
        targetWidth = targetView.width
        targetHeight = targetView.height
        return targetLocation[0] >= 0 && targetLocation[1] > 0
    }

    /**
     * When the site is centered, every event inside the target is consumed here so it never
     * reaches views beneath; only ACTION_UP asks the listener, and with no listener it counts as
     * consumed. All other touches use normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        if (site.isCentered && isTouchOnTarget(ev)) {
            if (ev.action == MotionEvent.ACTION_UP) {
                return targetClickListener?.onTargetClick() ?: true
            }
            return true
        }
        return super@MetaGuideLayout.dispatchTouchEvent(ev)
    }

    override fun onDraw(canvas: Canvas) {
        if (site != null) {
            drawMask(canvas)
        }
    }

    fun setTargetViewClickListener(listener: OnTargetClickListener?) {
        targetClickListener = listener
    }

    fun applyTargetPosition() {
        val positioned = getTargetViewPosition()
        // Does its work only the first time the target is found; later calls just refresh the
        // stored bounds. Clearing this and the parent background hands the dimming over to
        // drawMask.
        if (!targetPositioned && positioned) {
            applyLayoutParams()
            setBackgroundColor(Color.TRANSPARENT)
            parent.let {
                if (it is View) {
                    it.setBackgroundColor(Color.TRANSPARENT)
                }
            }
            targetPositioned = true
        }
    }

    /**
     * Posted to the target's message queue so it runs after pending layout passes; it is attempted
     * once per call.
     */
    fun scheduleTargetPosition() {
        site.errorView?.post(object : Runnable {
            override fun run() {
                applyTargetPosition()
            }
        })
    }

    /**
     * Removes content and this layout from its parent, then calls the site's retry listener if one
     * is set.
     */
    fun detach() {
        removeAllViews()
        (parent as? ViewGroup)?.removeView(this)
        site.retryListener?.onRetry()
    }

    /**
     * A fresh bitmap of canvas size, or screen size when the canvas reports 0, is filled with the
     * site color; DST_OUT clears the bitmap wherever the hole is drawn, so the target shows
     * through.
     */
    private fun drawMask(canvas: Canvas) {
        val location = IntArray(2)
        getLocationOnScreen(location)
        val statusBarHeight = location[1]
        val bitmap = if (canvas.width == 0 || canvas.height == 0) {
            Bitmap.createBitmap(screenWidth,screenHeight,Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(canvas.width, canvas.height, Bitmap.Config.ARGB_8888)
        }
        val bitmapCanvas = Canvas(bitmap)
        bitmapCanvas.drawRect(0f,0f,canvas.width.toFloat(),canvas.height.toFloat(),backgroundPaint)
        val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
        with(holePaint) {
            holePaint.xfermode = xfermode
            holePaint.isAntiAlias = true
        }

        // No hole is drawn unless isContentVisible, leaving a full mask.
        if (site.isContentVisible) {
            // Target bounds grow by the margins and move from screen to local coordinates by
            // subtracting extraHeight and this layout's own screen y (statusBarHeight). Target at
            // x 40, y 300, size 200 by 80, all margins 10, layout at y 60 and extraHeight 0 give
            // left 30, top 230, right 250, bottom 330.
            val rect: RectF = with(RectF()) {
                left = targetLocation[0].toFloat() - site.marginLeft
                top = ((targetLocation[1] - site.marginTop) - extraHeight).toFloat()
                right =
                    targetLocation[0].toFloat() + targetWidth.toFloat() + site.marginRight
                bottom =
                    targetLocation[1] + targetHeight + site.marginBottom.toFloat() - extraHeight
                top -= statusBarHeight
                bottom -= statusBarHeight
                this
            }
            // 1: rectangular hole, anything else: oval hole
            when (site.imageRes) {
                1 -> {
                    bitmapCanvas.drawRect(rect, holePaint)
                }

                0 -> {
                    bitmapCanvas.drawOval(rect, holePaint)
                }

                else -> {
                    bitmapCanvas.drawOval(rect, holePaint)
                }
            }
        }
        canvas.drawBitmap(bitmap,0f,0f,null)
    }

    /**
     * Looks up the platform status_bar_height dimension by name.
     */
    private fun getStatusBarHeight(context: Context): Int {
        var statusBarHeight = 0
        context.resources.getIdentifier("status_bar_height", "dimen", "android").let {
            statusBarHeight = context.resources.getDimensionPixelSize(it)
        }
        return statusBarHeight
    }


    /**
     * Compares raw screen coordinates with the target's current screen location, so it follows the
     * target if it moves after positioning.
     */
    private fun isTouchOnTarget(event: MotionEvent): Boolean {
        val targetView = site.errorView ?: return false
        val eventY = event.rawY.toInt()
        val eventX = event.rawX.toInt()
        val loc = IntArray(2)
        targetView.getLocationOnScreen(loc)
        val targetLeft = loc[0]
        val targetTop = loc[1]
        val targetRight = targetLeft + targetView.measuredWidth
        // All edges come from the target's live position, and bottom adds marginBottom; y 300,
        // height 80 and marginBottom 10 give 390.
        val targetBottom = targetTop + targetView.measuredHeight + site.marginBottom
        return targetTop <= eventY && targetBottom >= eventY && eventX >= targetLeft && eventX <= targetRight
    }

    /**
     * Runs once; if the site has no emptyView it returns without marking it applied. Supplied
     * layoutParams are reused, otherwise wrap_content params are made. Any titleRes other than 1
     * to 4 leaves all margins 0 with top-start gravity.
     */
    private fun applyLayoutParams() {
        var gravity = Gravity.TOP or Gravity.START
        if (!layoutApplied) {
            val contentView = site.emptyView ?: return
            val layoutParams: RelativeLayout.LayoutParams = site.layoutParams ?: RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            var left = 0
            var top = 0
            var right = 0
            var bottom = 0
            val decorH = decorView.height
            // content placement: 1 left of, 2 right of, 3 above, 4 below the target
            when (site.titleRes) {
                1 -> {
                        gravity= Gravity.END
                        top = targetLocation[1] + site.paddingTop
                        // A right margin measured from the screen's right edge puts the content's
                        // right edge left of the target: screen width 1080, target x 600,
                        // paddingRight 20 and marginLeft 10 give 510, so content ends at x 570.
                        right = screenWidth - targetLocation[0] + site.paddingRight + site.marginLeft
                }
                2 -> {gravity = Gravity.START
                    top = targetLocation[1] + site.paddingTop
                    left = targetLocation[0] + targetWidth + site.paddingLeft+site.marginRight
                }
                4 -> {gravity = Gravity.TOP
                    top = targetLocation[1] + targetHeight + site.paddingTop + site.marginBottom - extraHeight
                    left = targetLocation[0] + site.paddingLeft
                }
                3 -> {
                    gravity = Gravity.BOTTOM
                    // A bottom margin from the decor view's bottom puts the content's lower edge
                    // above the target: decor height 1920, target y 1200, paddingBottom 20 and
                    // marginTop 10 give 750, ending the content at y 1170.
                    bottom = decorH - targetLocation[1] + site.paddingBottom + site.marginTop
                    left = targetLocation[0] + site.paddingLeft
                }
            }
            this.gravity = gravity
            layoutParams.setMargins(left, top, right, bottom)
            // Content already attached only gets new params; otherwise it is added, so it is never
            // added twice.
            if (contentView.parent != null) {
                contentView.layoutParams = layoutParams
            } else {
                addView(contentView, layoutParams)
            }
            layoutApplied = true
        }
    }

    interface OnTargetClickListener {
        fun onTargetClick(): Boolean
    }
}
