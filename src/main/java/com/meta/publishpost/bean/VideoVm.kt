package com.meta.publishpost.bean

import editor.rich.core.model.EditorBlock

/**
 * Instances with equal url, cover, width and height compare equal. type is always "video".
 */
data class VideoVm(
    val url: String,
    val cover: String,
    val width: Int,
    val height: Int
) :
    EditorBlock {
    override val type: String
        get() = "video"
}
