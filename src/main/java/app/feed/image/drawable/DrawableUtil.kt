/*
 * Builds a drawable with rounded corners from a bitmap, centre-cropped to a given width and aspect
 * ratio.
 */
package app.feed.image.drawable

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.media.ThumbnailUtils
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory
import com.meta.common.utils.DisplayUtil

object DrawableUtil {

    /**
     * The bitmap cropped to width x width/ratio around its centre, with corners of radiusDp.
     */
    fun createDrawable(ratio: Float, context: Context, bitmap: Bitmap, radiusDp: Float, width: Int): Drawable {
        // Clamping keeps each side of the thumbnail at least one pixel.
        val w = width.coerceAtLeast(1)
        // The height is the width divided by the ratio, truncated and at least 1. For example,
        // width 300 with ratio 1.5 gives 200.
        val h = (w / ratio).toInt().coerceAtLeast(1)
        val drawable = RoundedBitmapDrawableFactory.create(context.resources, ThumbnailUtils.extractThumbnail(bitmap, w, h))
        drawable.cornerRadius = DisplayUtil.dip2px(radiusDp).toFloat()
        return drawable
    }
}
