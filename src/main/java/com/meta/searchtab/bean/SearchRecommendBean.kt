/*
 * Single popular search keyword; Serializable like its containing Data.
 */
package com.meta.searchtab.bean

import java.io.Serializable

data class SearchRecommendBean(
    val keyword: String
) : Serializable
