/*
 * One popular search entry whose keyword SearchViewModel may display.
 */
package com.meta.home.search

data class SearchRecommendBean(
    val keyword: String
): java.io.Serializable
