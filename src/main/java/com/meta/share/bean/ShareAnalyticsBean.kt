/*
 * Groups the optional values for one share analytics record; every field is nullable and can be
 * reassigned after construction.
 */
package com.meta.share.bean

import com.meta.analytics.Event

/**
 * Only pos has no default, so every constructor call must pass it, even if null.
 */
data class ShareAnalyticsBean(
    var event: Event? = null,
    //分享功能类型
    var function: Int? = null,
    //关联关系
    var relationship: Int? = null,
    //关联关系目标ID
    var relationshipExtra: Long? = null,
    var relationshipExtra2: String? = null,
    //分享渠道位置
    var pos: Int?,
    var posExtra: Long? = null,
    var posExtra2: String? = null,
    //分享类型
    var shareType: Int? = null,
    var isFromWeb: Boolean? = null
)
