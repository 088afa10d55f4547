package shared.common.image.decode

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File

object BitmapUtil {

    /**
     * The image file decoded at reqWidth pixels wide (keeping its ratio), or null when it can't be
     * read. A narrower image keeps its size.
     */
    fun decodeBitmapForWidth(pathName: String, reqWidth: Int): Bitmap? {
        val bytes = runCatching { File(pathName).readBytes() }.getOrNull() ?: return null
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
        options.inSampleSize = 1
        while (options.outWidth / (options.inSampleSize * 2) >= reqWidth) options.inSampleSize *= 2
        options.inJustDecodeBounds = false
        val bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options) ?: return null
        if (bitmap.width <= reqWidth) return bitmap
        return Bitmap.createScaledBitmap(bitmap, reqWidth, bitmap.height * reqWidth / bitmap.width, true)
    }
}
