/*
 * Takes a loaded cover bitmap and sizes the image, card and video layout to the screen width at
 * the bitmap's aspect ratio. It also writes that height into a shared reference holder, so whoever
 * created the consumer can read it afterwards.
 */
package com.meta.community.detail.adapter

import android.graphics.Bitmap
import androidx.cardview.widget.CardView
import androidx.core.util.Consumer
import com.meta.base.video.MetaVideoPlayerLayout
import com.meta.common.ext.setHeight
import com.meta.widget.img.MetaImageView
import kotlin.jvm.internal.Ref

class ArticleContentAdapterNewCoverConsumer<T> : Consumer<Bitmap> {
    private var screenWidth : Int = 0
    private var imageView  : MetaImageView? = null
    private var cardView : CardView? = null
    private var layout : MetaVideoPlayerLayout? = null
    private var height : Ref.ObjectRef<Any> ?= null
    constructor(screenWidth : Int, imageView : MetaImageView,cardView : CardView,layout : MetaVideoPlayerLayout,height : Ref.ObjectRef<Any>){
        this. screenWidth = screenWidth
        this.imageView = imageView
        this.cardView = cardView
        this.layout = layout
        this.height = height
    }

    override fun accept(bitmap: Bitmap) {
        // Integer math: screenWidth 1080 with a 1920×1080 bitmap gives 1080*1080/1920 = 607.
        val re_height : Int = screenWidth * bitmap.height / bitmap.width
        imageView?.setHeight(re_height)
        cardView?.setHeight(re_height)
        layout?.setHeight(re_height)
        height?.let { it.element = re_height }
        // The bitmap is set only after all three views have been resized.
        imageView?.setBitmap(bitmap)
    }
}
