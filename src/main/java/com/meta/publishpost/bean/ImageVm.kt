/*
 * Editor block for an image given by URL, with its width and height; its type is img.
 */
package com.meta.publishpost.bean

import editor.rich.core.model.EditorBlock

data class ImageVm(
    val url: String,
    val width: Int,
    val height: Int
) : EditorBlock {
    override val type: String
        get() {
            return "img"
        }

}
