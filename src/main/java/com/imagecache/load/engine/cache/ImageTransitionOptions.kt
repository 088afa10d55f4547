package com.imagecache.load.engine.cache

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Glide options for small local images (emoticons): kept in the memory cache, not on disk.
 */
object ImageTransitionOptions {
    val options: RequestOptions = RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE)
}
