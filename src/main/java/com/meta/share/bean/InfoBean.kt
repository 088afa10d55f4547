/*
 * Immutable holder of optional location, relationship, game, scheme and parent identifiers, each
 * of which may be null.
 */
package com.meta.share.bean

data class InfoBean(
    val locationId: Int?,
    val relationship: Int?,
    val relationshipParams: String?,
    val superRecommendId: Long?,
    val gameId: Long?,
    val parentUUID: String?,
    val scheme: String?,
    val actionlocaltion: String?,
    val gamedata: String?,
    val location: String?
)
