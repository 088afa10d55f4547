package com.meta.common.bean

import java.io.Serializable

/**
 * 猪小屋配置
 */
data class PigFarmConfigBean(
        val imageUrl: String,
        val jumpUrl: String,
        val position: Int,
        val name: String,
) : Serializable
