/*
 * Image reference whose fields are all nullable; id, width and height default to zero, url to
 * null.
 */
package com.meta.gamedetail.bean

data class Image (
    var id:Long? = 0L,
    val url:String? = null,
    val width:Int? = 0,
    val height:Int? = 0
)
