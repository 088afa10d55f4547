package com.meta.feed.event

/**
 * The code is what gets stored in a feed item's like field; 0 means neither liked nor trodden.
 */
enum class LikeFeedEnum(val code: Long) {
    FEED_LIKE(1L),      //点赞
    FEED_TREAD(-1L),    //踩赞
    FEED_NONE(0L)        //无态度
}
