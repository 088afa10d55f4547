/*
 * Holds nullable youth-limit settings: page, use time, start and duration.
 */
package com.meta.youthslimit.bean

data class Config(
    var limitPage: String?,
    var limitUseTime: Int?,
    var limitStart: Int?,
    var limitDuration: Int?
)
