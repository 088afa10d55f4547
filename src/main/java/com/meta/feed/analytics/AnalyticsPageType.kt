/*
 * Names the feed pages that analytics events are reported for.
 */
package com.meta.feed.analytics

enum class AnalyticsPageType {
    TYPE_RECOMMEND, TYPE_FOLLOW, TYPE_RECOMMEND_FOLLOW
}
