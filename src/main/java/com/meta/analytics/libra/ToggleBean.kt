package com.meta.analytics.libra

/**
 *
 * 天秤的子开关返回值
 *
 */
data class ToggleBean  (
    val key:String,
    val desc:String,
    val type: String?,
    val defValue: String?,
    var value:String

)
