package app.media.image.load.options

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions

/**
 * The Glide transition the splash's image loads use: the default one, no animation.
 */
object ImageTransitionOptions {
    val defaultOptions: DrawableTransitionOptions = DrawableTransitionOptions()
}
