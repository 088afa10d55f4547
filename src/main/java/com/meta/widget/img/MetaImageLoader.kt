package com.meta.widget.img

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.core.util.Consumer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Glide loads for callers that have no MetaImageView: a url into any ImageView, or a url decoded
 * to a Bitmap and handed to a consumer on the main thread. A failed bitmap load never calls the
 * consumer.
 */
class MetaImageLoader private constructor() {

    fun loadImage(context: Context, url: String?, imageView: ImageView) {
        Glide.with(context).load(url).into(imageView)
    }

    fun loadBitmap(context: Context, url: String?, consumer: Consumer<Bitmap>) {
        Glide.with(context).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                consumer.accept(resource)
            }

            override fun onLoadCleared(placeholder: Drawable?) {
            }
        })
    }

    companion object {
        private val loader by lazy { MetaImageLoader() }

        @JvmStatic
        fun getInstance(): MetaImageLoader = loader
    }
}
