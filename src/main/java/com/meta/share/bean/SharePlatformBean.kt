/*
 * Describes one share target by its numeric id, display name and icon resource.
 */
package com.meta.share.bean

data class SharePlatformBean(

    val target: Int, val name: String, val iconRes: Int, )
