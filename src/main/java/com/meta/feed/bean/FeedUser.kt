/*
 * Holds a feed user's uuid, name and avatar, each of which may be null.
 */
package com.meta.feed.bean

data class FeedUser(
    val uuid: String?,
    val username: String?,
    val avatar: String?
)
