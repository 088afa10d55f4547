package com.meta.feed.bean

import java.io.Serializable

/**
 * Where a row's video sits on screen, so the detail page can open from it.
 */
class VideoAnimationProperty : Serializable {
    var x: Int = 0
    var y: Int = 0
    var width: Int = 0
    var height: Int = 0
}
