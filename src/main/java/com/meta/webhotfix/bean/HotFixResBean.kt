package com.meta.webhotfix.bean

import java.io.Serializable

/**
 * {
 *    "return_code": 0,
 *    "data":{}
 * }
 */
data class HotFixResBean <T>(
    val return_code : Int,
    val data : T
):Serializable
