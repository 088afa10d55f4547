package com.meta.publishpost.bean

import com.meta.post.media.AnalyticsEvents

/**
 * Instances with equal url, cover, width and height compare equal. getType is always "video".
 */
data class VideoVm(
    val url: String,
    val cover: String,
    val width: Int,
    val height: Int
) :
    AnalyticsEvents {
    override fun getType() = "video"
}
