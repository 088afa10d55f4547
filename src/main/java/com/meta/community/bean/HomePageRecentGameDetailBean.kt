/*
 * Data holder for one recently played game's details; duration is the only nullable field, so all
 * other values must be supplied.
 */
package com.meta.community.bean

data class HomePageRecentGameDetailBean(
    val appDownCount: Long,
    val briefIntro: String,
    val duration:Long?,
    val fileSize: Int,
    val gameId: Long,
    val iconUrl: String,
    val lastPlayTime: Long,
    val name: String,
    val packageName: String,
    val serverTime: Long,
    val cdnUrl: String,
) {

}
