/*
 * Mutable counts and like/tread flags for one feed item.
 */
package com.meta.feed.bean

data class FeedUpAndScore(
    var ups: Int = 0,           // 点赞数
    var score: Int = 0,         // 评论数
    var liked: Boolean = false, // 点赞状态
    var trodden: Boolean = false // 踩状态
) {
    /**
     * Values above 10000 show in tens of thousands with one decimal, so 12345 gives "1.2w" and
     * 10000 stays "10000".
     */
    val upsStr: String get() = if (ups > 10000) "%.1fw".format(ups / 10000f) else ups.toString()
}
