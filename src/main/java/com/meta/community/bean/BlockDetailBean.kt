package com.meta.community.bean

/**
 * Describes one block; every property defaults to null, and data-class equality compares all
 * eight.
 */
data class BlockDetailBean(
    val blockId: Int? = null,
    val blockName: String? = null,
    val blockStatus: Int? = null,
    val blockSort: Int? = null,
    val blockType: Int? = null,
    val blockPower: Int? = null,
    var gameCircleId: String? = null,
    var gameCircleName: String? = null
)
