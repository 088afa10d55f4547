/*
 * Sizes an image view for a loaded bitmap and then shows it. Images narrower than the screen keep
 * their natural pixel size; others fill the width with a proportional height.
 */
package com.meta.community.detail.adapter

import android.graphics.Bitmap
import android.view.ViewGroup
import androidx.core.util.Consumer
import com.meta.p4n.trace.L
import com.meta.widget.img.MetaImageView

class ArticleContentAdapterNewImageConsumer<T> : Consumer<Bitmap> {
    private var screenWidth : Int = 0
    private var imageView : MetaImageView
    constructor(screenWidth : Int, imageView : MetaImageView){
        this.screenWidth = screenWidth
        this.imageView = imageView
    }

    override fun accept(bitmap: Bitmap) {
        // Example with screenWidth 1080: a 500×300 bitmap stays 500×300, while 2160×1440 gets
        // width MATCH_PARENT and height 1080*1440/2160 = 720.
        if (bitmap.width < screenWidth) {
            L.d("comm_detail_img 如果宽度小于屏幕宽度，则直接显示原图大小", bitmap.width, bitmap.height, screenWidth)
            // The existing layout params are changed in place, not replaced.
            imageView.getLayoutParams().width = bitmap.width
            imageView.getLayoutParams().height = bitmap.height
        } else {
            imageView.getLayoutParams().height = screenWidth * bitmap.height / bitmap.width
            imageView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT
            L.d("comm_detail_img 等比高度", bitmap.width, bitmap.height, imageView.getLayoutParams().width, imageView.getLayoutParams().height, screenWidth)
        }
        imageView.setBitmap(bitmap)
    }
}
