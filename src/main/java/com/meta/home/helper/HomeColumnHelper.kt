/*
 * Computes the recommended-games column count once, lazily, and caches it.
 */
package com.meta.home.helper

import app.home.analytics.ToggleConfig

/**
 * 计算推荐游戏的列数。
 */
object HomeColumnHelper {

    private val columnDelegate = lazy {
        computeColumn()
    }

    val column by columnDelegate

    val instance get() = this

    fun readColumn(): Int {
        return column
    }

    private fun computeColumn(): Int {
        if (ToggleConfig.isMultiTypeRecommendGame) {
            return 4
        }
        val count = ToggleConfig.homeGameColumnCount
        // Counts outside 2 to 5, such as 6, fall back to 4.
        return if (count in 2..5) count else 4
    }
}
