/*
 * Serializable holder of popular search keywords, empty by default.
 */
package com.meta.searchtab.bean

import java.io.Serializable

data class Data(
    val popularSearch: List<SearchRecommendBean> = emptyList(),
) : Serializable
