/*
 * Immutable record of one gift entry: id is the only required field, and every other field may be
 * null.
 */
package com.meta.gamedetail.bean

/**
 * Dates and code counts are held as String values and are not parsed here.
 */
data class GiftBean(
    val id: Int,
    val gameId: Long?,
    val name: String?,
    val type: Int?,
    val status: String?,
    val weight: Int?,
    val description: String?,
    val startDate: String?,
    val endDate: String?,
    val unifiedCode: String?,
    val usedCodes: String?,
    val totalCodes: String?,
    val receivedCode: String?,
    val usageMode: String?
)
