package com.meta.share.bean

/**
 * Layout values applied to each share platform item in the share panel.
 */
data class SharePlatformConfig(
    val rootPadding: Int,//最外层padding
    val imgSize:Int,//头像大小
    val txtTopMargin:Int,//文字距顶部距离
    val txtSize:Int,//文字大小
    val  isItemMatchParent:Boolean,//每一项宽度是否占满
)
