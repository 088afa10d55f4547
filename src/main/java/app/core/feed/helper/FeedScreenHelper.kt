package app.core.feed.helper

import app.feed.core.screen.FeedScreenTracker
import com.meta.feed.bean.FeedRecommendItemResponse.ImageData

/** The comment page's follow and its image pager's pictures. */
object FeedScreenHelper {

    fun followUser(uid: String) = FeedScreenTracker.follow(uid)

    fun firstImage(images: List<ImageData>): ImageData? = images.firstOrNull()

    /** The pictures the pager shows, those with a url. */
    fun imageViews(images: List<ImageData>): List<ImageData> = images.filter { !it.url.isNullOrEmpty() }
}
