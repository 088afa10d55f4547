/*
 * Immutable data record of one resource with its media strings and an Int top flag; only the title
 * and tag fields may be null.
 */
package com.meta.community.bean

data class TopListBean(
    val resId: String,
    val resType: String,
    val description: String,
    val video: String,
    val cover: String,
    val images: String,
    val isTop: Int,
    val createTime: Long,
    val title: String?,
    val content: String,
    val topTagName: String?,
    val topTagColor: String?
)
