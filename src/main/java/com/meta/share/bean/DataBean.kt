/*
 * Holds one relayed data record with its key, funId, InfoBean and click time.
 */
package com.meta.share.bean

data class DataBean(
    val key: String,
    val funId: Int,
    val info: InfoBean,
    val clickTime: Long,
    val acquired: Int
)
