package com.meta.publishpost.bean

import editor.rich.core.model.AnalyticsEvents

/**
 * Image block. The url and both dimensions are required and non-null.
 */
data class ImageVm(
    val url: String,
    val width: Int,
    val height: Int
) : AnalyticsEvents {
    override val type: String
        get() {
            return "img"
        }

}
