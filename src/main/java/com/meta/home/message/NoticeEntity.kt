/*
 * The response shape of a notice list: the notices plus a return code and message, with every
 * field nullable except the two timestamps.
 */
package com.meta.home.message

import androidx.annotation.Keep

@Keep
data class NoticeEntity(
    var data: ArrayList<Data>?,
    var return_code: Int?,
    var return_msg: String?
) {
    @Keep
    data class Data(
        var id: Long?,
        var content: String?,
        var expireTimeMills: Long,
        var intentData: String?,
        var roleIcon: String?,
        var roleName: String?,
        var sendTimeMills: Long,
        var title: String?
    )
}
