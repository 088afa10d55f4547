/*
 * Describes one game with its download count, size, rating, icon and package details.
 */
package com.meta.community.bean

/**
 * Only appDownCount and fileSize are nullable, so they need null checks before arithmetic or
 * display.
 */
data class GameDetail(
    val appDownCount: Long?,
    val briefIntro: String,
    val cdnUrl: String,
    val displayName: String,
    val fileSize: Long?,
    val gameId: Long,
    val iconUrl: String,
    val name: String,
    val packageName: String,
    val rating: Int
)
