/*
 * Pairs a URL with a config identifier string.
 */
package com.meta.box.component.ad.internal.bean

data class UserActiveUrlBean(
    val url: String,
    val configId: String,
)
