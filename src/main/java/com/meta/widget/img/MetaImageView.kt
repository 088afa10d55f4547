package com.meta.widget.img

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide

/**
 * ImageView whose images all go through Glide, so a new load always replaces a pending one on a
 * recycled view. The url loaders differ only in their names; placeholder and error are resource
 * ids shown while loading and on failure.
 */
open class MetaImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    /**
     * Height over width; 0 keeps the measured height.
     */
    private var ratio = 0f

    fun setUrl(url: String?) {
        Glide.with(this).load(url).into(this)
    }

    fun load(url: String?, placeholder: Int, error: Int = placeholder) {
        Glide.with(this).load(url).placeholder(placeholder).error(error).into(this)
    }

    fun loadImage(url: String?, placeholder: Int) {
        load(url, placeholder)
    }

    fun setImageUrl(url: String?, placeholder: Int) {
        load(url, placeholder)
    }

    fun setImage(url: String?, placeholder: Int) {
        load(url, placeholder)
    }

    fun setUrlWithPlaceholder(url: String?, placeholder: Int) {
        load(url, placeholder)
    }

    fun setDrawable(drawable: Drawable?) {
        Glide.with(this).load(drawable).into(this)
    }

    fun setBitmap(bitmap: Bitmap?) {
        Glide.with(this).load(bitmap).into(this)
    }

    /**
     * Makes the view's height its width times ratio, e.g. 0.5 for a 1080 by 540 picture.
     */
    fun setRatio(ratio: Float) {
        this.ratio = ratio
        requestLayout()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        if (ratio > 0f) {
            val width = measuredWidth
            setMeasuredDimension(width, (width * ratio).toInt())
        }
    }
}
