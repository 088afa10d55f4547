/*
 * Loads an image from a URL as a Bitmap through Glide and hands the result to caller-supplied
 * callbacks. load() returns a fresh builder. Its chained setters record callbacks, transformations
 * and target size. download() then issues the request. Both outcomes are reported from the
 * RequestListener, which also turns a null bitmap into an error.
 */
package image.loader

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition

object ImageLoader {
    /** The object itself, as its callers read it. */
    val instance: ImageLoader
        get() = this

    /**
     * Each call starts an independent builder, so settings never leak between requests.
     */
    fun load(url: String) = ImageRequestBuilder(url)

    class ImageRequestBuilder(val url: String) {
        // Both callbacks are optional; a missing one means that outcome is silently dropped.
        var successCallback: ((Bitmap) -> Unit)? = null
        var errorCallback: ((Throwable)->Unit)? = null
        private var transforms: Array<out Transformation<Bitmap>>? = null
        // SIZE_ORIGINAL asks Glide for the source's full dimensions unless size() overrides both
        // values.
        private var width = Target.SIZE_ORIGINAL
        private var height = Target.SIZE_ORIGINAL

        fun onSuccess(callback: (Bitmap)->Unit): ImageRequestBuilder {
            this.successCallback = callback
            return this
        }

        fun onError(callback: (Throwable)->Unit): ImageRequestBuilder {
            this.errorCallback = callback
            return this
        }

        // Each call replaces any earlier set of transformations rather than adding to it.
        fun transform(vararg transforms: Transformation<Bitmap>): ImageRequestBuilder {
            this.transforms = transforms
            return this
        }

        fun size(width: Int, height: Int): ImageRequestBuilder {
            this.width = width
            this.height = height
            return this
        }

        fun download(context: Context) {
            val requestBuilder = Glide.with(context).asBitmap()
            // The vararg array is copied into a list so MultiTransformation can apply every
            // transformation in order as one; with none set, the bitmap is left untransformed.
            transforms?.let { array ->
                val list = ArrayList<Transformation<Bitmap>>()
                array.forEach {
                    list.add(it)
                }
                requestBuilder.transform(MultiTransformation(list))
            }
            requestBuilder.load(url)
                    .listener(object: RequestListener<Bitmap> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // The Glide exception is kept as the cause, so callers can inspect why
                            // the load failed.
                            errorCallback?.invoke(IllegalStateException("Can't download resource from $url", e))
                            // Returning true marks the failure as handled by this listener instead
                            // of the target.
                            return true
                        }

                        override fun onResourceReady(
                            resource: Bitmap?,
                            model: Any?,
                            target: Target<Bitmap>?,
                            dataSource: DataSource?,
                            isFirstResource: Boolean
                        ): Boolean {
                            // A null resource is reported as an error, so the success callback
                            // only ever receives a real bitmap.
                            if (resource != null) {
                                successCallback?.invoke(resource)
                            } else {
                                errorCallback?.invoke(IllegalStateException("Can't download resource from $url"))
                            }
                            return true
                        }
                    })
                    .into(object : CustomTarget<Bitmap>(width, height) {
                        // The target carries the requested width and height; the bitmap itself
                        // reaches callers through the listener above.
                        override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                        ) {
                            Log.i("DownloadBuilder", "Download resource ready")
                        }

                        override fun onLoadCleared(placeholder: Drawable?) {
                        }

                    })
        }
    }
}
