package app.core.image.loader

import com.bumptech.glide.RequestManager

/**
 * Image requests are Glide's: Glide.with(...) gives one.
 */
typealias ImageRequest = RequestManager
