/*
 * Basic game listing data; cdnUrl is the only field that can be changed after construction.
 */
package com.meta.community.bean

data class PlayGameInfo(
    val displayName: String,
    val id: Long,
    val fileSize: Long,
    val iconUrl: String,
    val appDownCount: Long,
    var cdnUrl: String
)
