/*
 * Holds the popular search entries and defaults to an empty list.
 */
package com.meta.home.search

data class Data(
    val popularSearch: List<SearchRecommendBean> = emptyList()
): java.io.Serializable
