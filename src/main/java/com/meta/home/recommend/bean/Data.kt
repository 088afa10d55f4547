/*
 * Immutable pair: a redirection URL and today's test pool count.
 */
package com.meta.home.recommend.bean

data class Data(
    val latestGameRedirectionUrl: String,
    val todayTestPoolCount: Int
)
