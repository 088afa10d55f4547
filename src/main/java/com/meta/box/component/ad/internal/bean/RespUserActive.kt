/*
 * Response envelope holding a status code, a message and the activity payload.
 */
package com.meta.box.component.ad.internal.bean

data class RespUserActive(
    var return_code: Int,
    var return_msg: String,
    var data: UserActive
)
