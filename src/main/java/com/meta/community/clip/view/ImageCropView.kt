package com.meta.community.clip.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import kotlin.math.min

/**
 * Shows a bitmap fitted to the view's width, centred, under a round crop frame (a square, 4/5 of
 * the view's shorter side); clipBitmap cuts the square of the bitmap under the frame.
 */
class ImageCropView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    var bitmap: Bitmap? = null
    private val shade = Paint().apply { color = 0x99000000.toInt() }
    private val border = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE; style = Paint.Style.STROKE; strokeWidth = 2f }

    fun showBitmap() = invalidate()

    private fun frame(): RectF {
        val side = min(width, height) * 0.8f
        return RectF((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2)
    }

    private fun scale(b: Bitmap) = width.toFloat() / b.width

    override fun onDraw(canvas: Canvas) {
        val b = bitmap ?: return
        val s = scale(b)
        canvas.save()
        canvas.translate(0f, (height - b.height * s) / 2)
        canvas.scale(s, s)
        canvas.drawBitmap(b, 0f, 0f, null)
        canvas.restore()
        val f = frame()
        val outside = Path().apply {
            addRect(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CW)
            addOval(f, Path.Direction.CCW)
        }
        canvas.drawPath(outside, shade)
        canvas.drawOval(f, border)
    }

    /** The square of the bitmap under the frame, at the bitmap's own scale; smaller where the bitmap is. */
    fun clipBitmap(): Bitmap {
        val b = bitmap!!
        val s = scale(b)
        val f = frame()
        val side = min(f.width() / s, min(b.width, b.height).toFloat()).toInt()
        val x = (f.left / s).toInt().coerceIn(0, b.width - side)
        val y = ((f.top - (height - b.height * s) / 2) / s).toInt().coerceIn(0, b.height - side)
        return Bitmap.createBitmap(b, x, y, side, side)
    }
}
